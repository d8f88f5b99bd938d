/*
 * Shows one guide as a paged slideshow. onCreate reads the TYPE_GUIDE extra, falling back to the
 * hamburger guide, fetches the Sequence from GuideRegistry, and sizes the image switcher, tab bar,
 * arrow buttons and texts from the screen size that UseGuideActivity stored statically. Pages
 * change through the arrow buttons or a horizontal swipe of more than 100 px; showNext and
 * showPrevious keep pageIndex, button and title visibility, tab-bar background, image and text in
 * step. Page bitmaps are decoded as RGB_565 and cached behind soft references keyed by resource
 * id, and a SoundPool plays a swoosh on each page turn.
 */
package hk.com.selsaza.hihou.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import hk.com.selsaza.hibou.R;
import hk.com.selsaza.hihou.download.GuideRegistry;
import hk.com.selsaza.hihou.model.Sequence;
import hk.com.selsaza.hihou.tool.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public class ShowGuideActivity extends Activity implements ViewSwitcher.ViewFactory {
	
	/**
	 * Stays null when GuideRegistry has no guide for the type; onCreate then sets up only the
	 * sound and the orientation.
	 */
	private Sequence guide;
	private int pageIndex = 0;
	private ImageSwitcher imageSwitcher;
	private TextView contentText;
	private TextView titleText;
	private ImageButton prevButton;
	private ImageButton nextButton;
	private RelativeLayout tabBar;
	/**
	 * X of the last ACTION_DOWN, compared with the ACTION_UP position to detect swipes.
	 */
	private float touchDownX = 0.0F;
	private RelativeLayout rootLayout;
	/**
	 * Design canvas size in pixels; scaled sizes below divide design pixels by computeScale.
	 */
	private int designWidth = 720;
	private int designHeight = 1280;
	/**
	 * Copied from UseGuideActivity's static fields when this instance is created, so they hold the
	 * size that screen last measured.
	 */
	private int screenWidth = UseGuideActivity.screenWidth;
	private int screenHeight = UseGuideActivity.screenHeight;
	
	private int swooshSoundId;
	private SoundPool soundPool;

	/**
	 * Returns design width divided by screen width. For example, a 1080-wide screen gives 720 /
	 * 1080 = 0.667, so every design size divided by it grows by 1.5.
	 */
	private float computeScale(){
		float computeScaleW =  (float) designWidth / screenWidth;
		float computeScaleH = (float) designHeight / screenHeight;
		float computScale = Math.max(computeScaleW, computeScaleH);
		
		return computeScaleW;
	}
	
	@Override
	public View makeView() {
		float computScale = computeScale();
		// Height of the 1280-px design image scaled to screen width: at ratio 0.667 it is 1280 /
		// 0.667 = 1920.
		int scale = (int) (designHeight / computScale);
		ImageView iv = new ImageView(this);
		iv.setBackgroundColor(getResources().getColor(android.R.color.transparent));
		iv.setScaleType(ImageView.ScaleType.FIT_START);
		iv.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, scale));
		// Scrolls the content by two thirds of the height beyond screenHeight, dividing first:
		// 1920 on a 1600 screen gives 320 / 3 = 106, times 2 = 212. An image shorter than the
		// screen gives a negative offset.
		iv.scrollBy(0, (scale - screenHeight)/3*2);
		
		return iv;
	}
	
	private void playSound(int soundId) {
		// The pool exists from onCreate onward; a sound that has not finished loading plays
		// nothing.
		if (soundPool != null) {
			soundPool.play(soundId, 1.0f, 1.0f, 0, 0, 1.0f);
		}
	}

	private void showNext() {
		// Stops on the last page. pages and texts are read with the same index, so texts needs
		// at least as many entries as pages.
		if (pageIndex >= guide.pages.length - 1) {
			return;
		}
		playSound(swooshSoundId);

		// Every page after the first shows the back button and title and uses otherTabBar for the
		// tab bar; returning to page 0 restores firstTabBar.
		setVisibilityIfChanged(prevButton, View.VISIBLE);
		setVisibilityIfChanged(titleText, View.VISIBLE);
		tabBar.setBackgroundResource(guide.otherTabBar);
		pageIndex++;
		// The clamp hides the next button on arrival at the last page: with 4 pages, stepping from
		// 2 to 3 hides it.
		if (pageIndex >= guide.pages.length - 1) {
			pageIndex = guide.pages.length - 1;
			setVisibilityIfChanged(nextButton, View.GONE);
		}

		Drawable nextDrawable = new BitmapDrawable(
				loadBitmap(guide.pages[pageIndex]));
		// ImageSwitcher swaps its two views and runs the fade-out and fade-in animations set in
		// onCreate.
		imageSwitcher.setImageDrawable(nextDrawable);
		contentText.setText(guide.texts[pageIndex]);
	}
	
	/**
	 * Mirror of showNext: any step back shows the next button again, and reaching page 0 hides the
	 * back button and title and restores firstTabBar.
	 */
	private void showPrevious() {
		if (pageIndex <= 0) {
			return;
		}
		playSound(swooshSoundId);

		setVisibilityIfChanged(nextButton, View.VISIBLE);
		pageIndex--;
		if (pageIndex <= 0) {
			pageIndex = 0;
			setVisibilityIfChanged(prevButton, View.GONE);
			setVisibilityIfChanged(titleText, View.GONE);
			tabBar.setBackgroundResource(guide.firstTabBar);
		}

		Drawable nextDrawable = new BitmapDrawable(
				loadBitmap(guide.pages[pageIndex]));
		imageSwitcher.setImageDrawable(nextDrawable);
		contentText.setText(guide.texts[pageIndex]);
	}

	private static void setVisibilityIfChanged(View view, int visibility) {
		if (view.getVisibility() != visibility) {
			view.setVisibility(visibility);
		}
	}

	/**
	 * Keys are raw resource ids boxed as Integer; values are SoftReferences, so the collector may
	 * drop bitmaps under memory pressure, and loadBitmap then decodes them again.
	 */
	private Map bitmapCache = new HashMap();

	private Bitmap loadBitmap(int id) {
		SoftReference reference = (SoftReference) bitmapCache.get(id);
		// Both checks are needed, because an entry can exist while its bitmap has already been
		// collected.
		if (reference != null && reference.get() != null) {
			return (Bitmap) reference.get();
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// RGB_565 stores 2 bytes per pixel and no alpha, so page images lose any transparency.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inInputShareable = true;
		options.inPurgeable = true;
		InputStream stream = getApplicationContext().getResources()
				.openRawResource(id);
		// If decoding fails, decodeStream returns null. The null is cached, but the get() check
		// above then fails, so the next call decodes again.
		Bitmap bitmap = BitmapFactory.decodeStream(stream, null, options);
		try {
			// The stream is closed after decoding; a close failure is only printed.
			stream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		reference = new SoftReference(bitmap);
		bitmapCache.put(id, reference);
		return bitmap;
	}

	@Override
	protected void onDestroy() {
		// soundPool is created on every onCreate path, including when no guide was found, so it is
		// always present here.
		soundPool.release();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Requests a garbage collection before leaving, which may also clear the soft-referenced
		// page bitmaps.
		System.gc();
		super.onBackPressed();
	}

	/**
	 * Routes the two arrow buttons by view id; any other view is ignored.
	 */
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ibtn_pre:
			showPrevious();
			break;
		case R.id.ibtn_next:
			showNext();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.show_guide_acitivty);
		
		rootLayout = (RelativeLayout) findViewById(R.id.root);

		Intent intent = getIntent();
		String type = intent.getStringExtra("TYPE_GUIDE");
		if (type == null) {
			type = "TYPE_HAMBURGER_GUIDE";
		}
		// A null result skips all of the view setup below.
		Sequence guide = GuideRegistry.getGuide(type);

		if (guide != null) {
			this.pageIndex = 0;
			this.guide = guide;

			// The same ratio used in makeView, so the switcher is as tall as the image views it
			// creates.
			float computeScaleW = computeScale();
			rootLayout.setBackgroundResource(guide.background);
			imageSwitcher = (ImageSwitcher) findViewById(R.id.is);
			imageSwitcher.setFactory(this);

			Animation fadeIn = AnimationUtils.loadAnimation(this,
					android.R.anim.fade_in);
			imageSwitcher.setInAnimation(fadeIn);

			Animation fadeOut = AnimationUtils.loadAnimation(this,
					android.R.anim.fade_out);
			imageSwitcher.setOutAnimation(fadeOut);

			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, (int) (designHeight/computeScaleW));
			imageSwitcher.setLayoutParams(layoutParams);
			
			Drawable nextDrawable = new BitmapDrawable(
					loadBitmap(guide.pages[pageIndex]));
			imageSwitcher.setImageDrawable(nextDrawable);
			
			Logger.logError("ShowGuideActivity", "(int) (mImageheight / computerScaleW = " + (int) (designHeight / computeScaleW));

			//TAG bar
			tabBar = (RelativeLayout) findViewById(R.id.rv_tabhost);
			// The tab bar's design size of 720x220 is scaled like the page: at ratio 0.667 it
			// becomes 1080x330.
			int widthRatio = (int) (720 / computeScaleW);
			int heightRatio = (int) (220 / computeScaleW);
			layoutParams = new RelativeLayout.LayoutParams(widthRatio, heightRatio);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);//alignParentBottom
			tabBar.setBackgroundResource(guide.firstTabBar);
			tabBar.setLayoutParams(layoutParams);

			// Both arrows use a 100x218 design size, which becomes 150x327 at ratio 0.667.
			widthRatio = (int) (100 / computeScaleW);
			heightRatio = (int) (218 / computeScaleW);
			prevButton = (ImageButton) findViewById(R.id.ibtn_pre);
			layoutParams = new RelativeLayout.LayoutParams(widthRatio, heightRatio);
			prevButton.setBackgroundColor(getResources().getColor(android.R.color.transparent));
			prevButton.setLayoutParams(layoutParams);
			// The rule is added to the same params object after setLayoutParams; layout has not
			// run yet, so it still applies.
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

			nextButton = (ImageButton) findViewById(R.id.ibtn_next);
			layoutParams = new RelativeLayout.LayoutParams(widthRatio, heightRatio);
			nextButton.setBackgroundColor(getResources().getColor(android.R.color.transparent));
			nextButton.setLayoutParams(layoutParams);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			
			
			titleText = (TextView) findViewById(R.id.tv_title);
			// Title sizes are fractions of the screen, not of the scale ratio: a 1080x1600 screen
			// gives 56 px text, width 604 and left margin 378.
			layoutParams = (RelativeLayout.LayoutParams) titleText.getLayoutParams();
			titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(screenHeight * 0.035));
			layoutParams.width = (int) (screenWidth * 0.56);
			layoutParams.leftMargin = (int) (screenWidth * 0.35);
			titleText.setPadding(0, (int) (screenHeight * 0.035), 0, 0);
			titleText.setText(guide.title);
			
			contentText = (TextView) findViewById(R.id.tv_content);
			layoutParams = (RelativeLayout.LayoutParams) contentText.getLayoutParams();
			// On the same screen the content text is 52 px, with width 891, height 320 and top
			// margin 16.
			contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(screenHeight * 0.0325));
			layoutParams.width = (int) (screenWidth * 0.825);
			layoutParams.height = (int) (screenHeight * 0.2);
			layoutParams.topMargin = (int) (screenHeight * 0.01);
			contentText.setText(guide.texts[0]);

			// pageIndex was just set to 0, so the first page always opens with the back button and
			// title hidden.
			if (pageIndex == 0) {
				prevButton.setVisibility(View.GONE);
				titleText.setVisibility(View.GONE);
			}
		}
		// Up to 3 simultaneous streams. load is asynchronous, so a page turn before it finishes may
		// play nothing.
		soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
		swooshSoundId = soundPool.load(getApplicationContext(), R.raw.swoosh, 1);
		// Portrait is locked only when the shared "config" flag is set, matching the other
		// screens.
		if (getSharedPreferences("config", MODE_PRIVATE).getBoolean("portrait",
				false)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchDownX = event.getX();
			break;
		case MotionEvent.ACTION_UP:
			// Activity.onTouchEvent receives only touches that no child view consumed. A swipe
			// right of more than 100 px goes back and a swipe left goes forward: down at 500 and
			// up at 350 gives -150, which shows the next page. Smaller moves do nothing.
			float deltaX = event.getX() - this.touchDownX;
			if (deltaX > 100.0F) {
				showPrevious();
			}
			if (deltaX < -100.0F) {
				showNext();
			}
			break;
		default:
			break;
		}

		return super.onTouchEvent(event);
	}
}
