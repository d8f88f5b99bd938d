/*
 * Builds the rows of the use-guide list from UseGuideActivity.guideItems, sizing everything from
 * the screen dimensions that UseGuideActivity stores statically. The constructor fixes row height
 * and padding and sets AutoSizeTextView's class-wide font bounds, so it must run after those
 * dimensions are known; UseGuideActivity creates it on its first measured window focus. getView
 * ignores convertView and builds a fresh RelativeLayout on every call, holding a screen-sized
 * background image, a square icon and a single-line white label placed to the right of the icon.
 */
package hk.com.selsaza.hihou.activity;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import hk.com.selsaza.hihou.model.Caption;
import hk.com.selsaza.hihou.view.AutoSizeTextView;
import hk.com.selsaza.hihou.tool.BitmapUtil;

final class GuideItemAdapter extends BaseAdapter {
	final UseGuideActivity activity;
	private int itemSize;
	private int itemPadding;

	public GuideItemAdapter(UseGuideActivity guideActivity) {
		this.activity = guideActivity;
		// Example: screenHeight 1200 gives itemSize 200, itemPadding 33 (integer division),
		// MAX_MAX_SIZE 66 and MIN_MIN_SIZE 13.2.
		this.itemSize = (activity.screenHeight / 6);
		this.itemPadding = (this.itemSize / 6);
		AutoSizeTextView.MAX_MAX_SIZE = (this.itemSize / 3);
		AutoSizeTextView.MIN_MIN_SIZE = (AutoSizeTextView.MAX_MAX_SIZE / 5.0F);
	}

	public final int getCount() {
		return this.activity.guideItems.size();
	}

	public final Object getItem(int position) {
		return activity.guideItems.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		Caption icon = (Caption) this.activity.guideItems
				.get(position);//获取到指定的item对象
		// The icon needs an id so the label's RIGHT_OF rule can refer to it; row 3 gets id 10003.
		int id = position + 10000;//以10000为基数生成图标的view id

		RelativeLayout itemlayout = new RelativeLayout(this.activity.getApplicationContext());
		AbsListView.LayoutParams layoutp = new AbsListView.LayoutParams(
				activity.screenWidth, this.itemSize);
		itemlayout.setLayoutParams(layoutp);
		itemlayout.setGravity(Gravity.CENTER_VERTICAL);

		ImageView bgimg = new ImageView(this.activity.getApplicationContext());
		RelativeLayout.LayoutParams bgimglayoutp = new RelativeLayout.LayoutParams(
				activity.screenWidth, activity.screenHeight);
		bgimg.setBackgroundResource(icon.backgroundRes);
		bgimg.setScaleType(ImageView.ScaleType.FIT_CENTER);
		itemlayout.addView(bgimg, bgimglayoutp);

		ImageView iconimg = new ImageView(this.activity.getApplicationContext());
		RelativeLayout.LayoutParams iconlayoutp = new RelativeLayout.LayoutParams(
				this.itemSize, this.itemSize);
		iconimg.setImageBitmap(BitmapUtil.readBitmap(this.activity
				.getApplicationContext(), icon.iconRes));
		iconimg.setScaleType(ImageView.ScaleType.FIT_CENTER);
		iconimg.setId(id);
		itemlayout.addView(iconimg, iconlayoutp);

		// 添加文字显示的textview
		AutoSizeTextView textview = new AutoSizeTextView(activity.getApplicationContext());
		// The label takes the width left after the icon and two paddings: 720 wide with itemSize
		// 200 and padding 33 gives 720 - 200 - 66 = 454.
		RelativeLayout.LayoutParams textlayoutp = new RelativeLayout.LayoutParams(activity.screenWidth - this.itemSize - this.itemPadding * 2,
				this.itemSize);
		textlayoutp.leftMargin = this.itemPadding;

		// The rule goes into params that are applied by setLayoutParams after addView, so the
		// label still ends up right of the icon.
		textlayoutp.addRule(RelativeLayout.RIGHT_OF, id);
		itemlayout.addView(textview);
		textview.setSingleLine(true);
		textview.setTextColor(activity.getResources().getColor(android.R.color.white));
		textview.setGravity(Gravity.CENTER_VERTICAL);
		textview.setText(icon.titleRes);
		textview.setLayoutParams(textlayoutp);

		return itemlayout;
	}
}
