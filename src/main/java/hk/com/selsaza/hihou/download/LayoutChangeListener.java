/*
 * Starts the entry animation for one HamburgerGuide icon the first time that icon is laid out,
 * when its width and height are known.
 */
package hk.com.selsaza.hihou.download;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

final class LayoutChangeListener implements  View.OnLayoutChangeListener {
	final HamburgerGuide owner;
	final ImageView icon;
	final int[] location;
	final int screenWidth;
	final int screenHeight;
	final int index ;
	private boolean started;

	LayoutChangeListener(HamburgerGuide owner,
			ImageView icon, int[] location,
			final int width,final int height ,int index) {
		this.owner = owner ;
		this.icon = icon ;
		this.location = location ;
		this.screenWidth = width ;
		this.screenHeight = height ;
		this.index = index ;
		started = false ;
	}
	

	@Override
	public final void onLayoutChange(View v, int left, int top, int right,
			int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
		
		// The start y is the source view's window y captured in show, so each icon moves from
		// where its source sat.
		final int srcY = location[1];
		
		final int hambrgWidth = v.getWidth();
		final int hambrgHeight = v.getHeight();
		
		final int cellHeight = v.getHeight();
		final float offset  = cellHeight / 25.0f * index ;
		// The started guard means that later layout passes never restart the animation.
		if (started) {
			return;
		}
		started = true;
		PropertyValuesHolder p1 = PropertyValuesHolder
				.ofFloat("scaleX", 0.25f, 1.2f);
		PropertyValuesHolder p2 = PropertyValuesHolder
				.ofFloat("scaleY", 0.25f, 1.2f);

		// Integer halves centre the icon: a 1080x1920 screen and a 200x150 icon give x 440 and y
		// 885, and index 1 adds 150/25 = 6 for a final y of 891. Scale grows from 0.25 to 1.2 over
		// one second.
		float tx = screenWidth / 2 - hambrgWidth / 2;
		float ty = screenHeight / 2 - hambrgHeight / 2;
		ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(icon,
				p1, p2, PropertyValuesHolder.ofFloat("x", tx, tx),
				PropertyValuesHolder.ofFloat("y", srcY, ty + offset))
				.setDuration(1000);
		animator.setInterpolator(new DecelerateInterpolator());
		animator.addListener(new IconAnimListener(this));
		animator.start();
	}
}
