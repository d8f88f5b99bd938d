/*
 * Lists the use guides. onCreate builds six Caption rows (icon, row background, title string and
 * guide type) in a fixed order. The list's adapter and click listener are attached only on the
 * first window focus that reports a non-zero root size. That size goes into the static screenWidth
 * and screenHeight, which GuideItemAdapter and ShowGuideActivity read for all their sizing.
 */
package hk.com.selsaza.hihou.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import hk.com.selsaza.hibou.R;
import hk.com.selsaza.hihou.model.Caption;
import hk.com.selsaza.hihou.tool.Logger;

import java.util.ArrayList;
import java.util.List;

public class UseGuideActivity extends BaseActivity {
	private ListView listView;
	/**
	 * Static and written once per instance on its first measured focus, so a later instance
	 * overwrites them.
	 */
	public static int screenWidth;
	public static int screenHeight;
	private boolean firstFocus = true;

	/**
	 * A raw List of Caption objects; the adapter and the click listener cast items back to
	 * Caption.
	 */
	List guideItems = new ArrayList();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.use_guide_acitivty);

		Caption item0 = new Caption(R.drawable.user_guide_hamburger_icon,
				R.drawable.user_guide_hamburger_selector, R.string.hamburger_title_text,
				"TYPE_HAMBURGER_GUIDE");
		Caption item1 = new Caption(R.drawable.user_guide_fruit_icon,
				R.drawable.user_guide_fruit_selector, R.string.fruit_title_text,
				"TYPE_FRUIT_GUIDE");
		Caption item2 = new Caption(R.drawable.user_guide_food_icon,
				R.drawable.user_guide_food_selector, R.string.food_title_text,
				"TYPE_FOOD_GUIDE");
		Caption item3 = new Caption(R.drawable.user_guide_health_icon,
				R.drawable.user_guide_health_selector, R.string.health_title_text,
				"TYPE_HEALTH_GUIDE");
		Caption item4 = new Caption(R.drawable.user_guide_music_icon,
				R.drawable.user_guide_music_selector, R.string.music_title_text,
				"TYPE_MUSIC_GUIDE");
		// The last row carries the music type, but GuideItemClickListener sends the last position
		// to InformationActivity, so that type is not passed on.
		Caption item5 = new Caption(R.drawable.user_guide_info_icon,
				R.drawable.user_guide_info_selector, R.string.product_title_text,
				"TYPE_MUSIC_GUIDE");
		this.guideItems.add(item0);
		this.guideItems.add(item1);
		this.guideItems.add(item2);
		this.guideItems.add(item3);
		this.guideItems.add(item4);
		this.guideItems.add(item5);

		listView = (ListView) findViewById(R.id.lv_main);
		listView.setDividerHeight(0);

		if (getSharedPreferences("config", MODE_PRIVATE).getBoolean("portrait",
				false)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Focus can arrive before layout, so the size check waits until the root has been
		// measured. firstFocus stops later focus gains, such as returning from a guide, from
		// rebuilding the adapter.
		if (hasFocus) {
			View root = findViewById(R.id.root);
			int width = root.getWidth();
			int height = root.getHeight();

			Logger.logError("UseGuideActivity", "onWindowFocusChanged = "
					+ hasFocus);
			Logger.logError("UseGuideActivity", "width = " + width
					+ " height = " + height);
			if (width > 0 && height > 0) {
				if (firstFocus == true) {
					// 第一次获得根布局的宽度和高度
					screenWidth = width;
					screenHeight = height;
					firstFocus = false;

					listView.setAdapter(new GuideItemAdapter(
							this));
					// 重新设置一下listview的requestlayout,让listview设置adapter之后的高度设置生效
					listView.requestLayout();

					// 设置listview的点击事件，启动相应的activity
					listView.setOnItemClickListener(new GuideItemClickListener(this));
				}
			}
		}
	}
}
