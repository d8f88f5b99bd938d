/*
 * ImageView that floats inside a parent ViewGroup. addToParentAt adds it at a fixed size and
 * clears ready, leaving a PositionLayoutListener to run the entry animation on first layout.
 * dropAt moves it only when ready, then removes it if it lies off screen. The screen size and the
 * entering flag are shared with PositionLayoutListener; the listener is the context when that
 * context implements FloatingViewListener.
 */
package hk.com.selsaza.hihou.view;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import hk.com.selsaza.hihou.interfaces.FloatingView;
import hk.com.selsaza.hihou.interfaces.FloatingViewListener;

public final class FloatingBallView extends ImageView implements FloatingView {

	private WindowManager windowManager;
	private int resId;
	private ViewGroup parent;
	/**
	 * Set by PositionLayoutListener so the entry animation starts only once.
	 */
	boolean entering = false;
	boolean moving = false;
	int screenWidth, screenHeight;
	FloatingViewListener listener;
	private Context context;

	/**
	 * dropAt ignores drops while this is false.
	 */
	boolean ready = false;

	public FloatingBallView(Context context, ViewGroup parent, int resId) {
		super(context);
		this.resId = resId;
		this.context = context;
		if (context instanceof FloatingViewListener) {
			listener = ((FloatingViewListener) context);
		}
		windowManager = (WindowManager) context.getSystemService(
				Context.WINDOW_SERVICE);
		// Read once here and used by removeIfOutside and the entry animation.
		readScreenSize();
		this.parent = parent;
	}

	private void readScreenSize() {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		Display defaultDisplay = windowManager.getDefaultDisplay();
		defaultDisplay.getMetrics(displayMetrics);
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;
	}

	@Override
	public final void animateMoveBy(int x, int y) {
		moving = true;
		// Positions are cut to int before the offset is added, e.g. 10.7 with an offset of 5
		// animates from 10 to 15 over 300 ms.
		int curX = (int) getX();
		int curY = (int) getY();
		PropertyValuesHolder xProp = PropertyValuesHolder.ofFloat("x", curX,
				curX + x);
		PropertyValuesHolder yProp = PropertyValuesHolder.ofFloat("y", curY,
				curY + y);
		ObjectAnimator animSet = ObjectAnimator.ofPropertyValuesHolder(this, xProp, yProp)
				.setDuration(300);
		DecelerateInterpolator interpolator = new DecelerateInterpolator(1.5F);
		animSet.setInterpolator(interpolator);
		animSet.start();
		animSet.addListener(new SlideEndListener(this));
	}

	@Override
	public final void addToParentAt(int x, int y, int width, int height) {
		ready = false;
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
		parent.addView(this, layoutParams);
		addOnLayoutChangeListener(new PositionLayoutListener(this, x, y));
	}

	@Override
	public final boolean isMoving() {
		return moving;
	}

	@Override
	public final boolean dropAt(float x, float y) {
		if (ready) {
			setX(x);
			setY(y);
			// Returns true only when the drop left the view wholly off screen, which also removes
			// it; the listener receives false as the init flag.
			return removeIfOutside(false);
		}
		return false;
	}

	// Removes the view and notifies the listener once it lies completely off screen
	public final boolean removeIfOutside(boolean inited) {
		int[] location = new int[2];
		getLocationInWindow(location);
		int left = location[0];
		int right = left + getWidth();
		int top = location[1];
		int bottom = top + getHeight();
		// Outside means no overlap at all, e.g. with width 100 a left of -100 gives a right of 0,
		// which is not below 0, so the view still counts as on screen.
		boolean outside = left > screenWidth || top > screenHeight
				|| right < 0 || bottom < 0;
		if (outside) {
			parent.removeView(this);
			if (listener != null) {
				listener.onRemoved(inited, resId);
			}
		}
		return outside;
	}

	@Override
	public final boolean isReady() {
		return ready;
	}

	@Override
	public final float getX() {
		return super.getX();
	}

	@Override
	public final float getY() {
		return super.getY();
	}

	@Override
	public final void setBackgroundImageResource(int resid) {
		setImageResource(resid);
	}

}
