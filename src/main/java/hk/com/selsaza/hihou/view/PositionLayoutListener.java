/*
 * Layout-change listener that gives a FloatingBallView its entry animation the first time it is
 * laid out. It reads the laid-out size, then animates the view from the requested start point to
 * the screen centre, growing from 0.4 to full scale over 1000 ms with a SlideStartListener
 * attached. The owner's entering flag keeps later layout passes from starting it again.
 */
package hk.com.selsaza.hihou.view;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

final class PositionLayoutListener implements View.OnLayoutChangeListener {

	final FloatingBallView owner;
	final int startX;
	final int startY;

	PositionLayoutListener(FloatingBallView owner, int startx, int starty) {
		this.owner = owner;
		startX = startx;
		startY = starty;
	}

	@Override
	public final void onLayoutChange(View v, int left, int top, int right,
			int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
		int width = v.getWidth();
		int height = v.getHeight();
		// Entry animation: grow and move to the screen centre, overshooting slightly on the way
		if (!owner.entering) {
			owner.entering = true;
			float fromScale = 0.4f;
			float toScale = 1F;
			PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", fromScale, toScale);
			PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", fromScale, toScale);
			// Centre target, e.g. a screen 1080 wide and a view 200 wide give 540 - 100 = 440;
			// integer division happens before the conversion to float.
			float toX = owner.screenWidth / 2 - width / 2;
			float toY = owner.screenHeight / 2 - height / 2;
			float fromX = startX;
			float fromY = startY;
			PropertyValuesHolder translationX = PropertyValuesHolder.ofFloat("x", fromX, toX);
			PropertyValuesHolder translationY = PropertyValuesHolder.ofFloat("y", fromY, toY);
			float xShiftSlow = toX * 0.2f;
			float yShiftSlow = toY * 0.05f;
			// At 60% of the time, x sits 20% of toX on the start's side of the target and y sits
			// 5% of toY past it. For example, toX 440 from 1000 gives midX 528, and toY 860 from
			// 1500 gives midY 817; a start equal to the target keeps the midpoint there.
			float midX = fromX >= toX ? fromX == toX ? toX : toX + xShiftSlow
					: toX - xShiftSlow;
			float midY = fromY >= toY ? fromY == toY ? toY : toY - yShiftSlow
					: toY + yShiftSlow;
			PropertyValuesHolder translationXMT = PropertyValuesHolder
					.ofKeyframe("x", Keyframe.ofFloat(0f, fromX),
							Keyframe.ofFloat(0.6f, midX),
							Keyframe.ofFloat(1f, toX));
			PropertyValuesHolder translationYMT = PropertyValuesHolder
					.ofKeyframe("y", Keyframe.ofFloat(0f, fromY),
							Keyframe.ofFloat(0.6f, midY),
							Keyframe.ofFloat(1f, toY));
			PropertyValuesHolder scaleXMT = PropertyValuesHolder.ofKeyframe(
					"scaleX", Keyframe.ofFloat(0, 0.4f), Keyframe.ofFloat(
							0.6f, 0.8f), Keyframe.ofFloat(1f, 1f));
			PropertyValuesHolder scaleYMT = PropertyValuesHolder.ofKeyframe(
					"scaleY", Keyframe.ofFloat(0, 0.4f), Keyframe.ofFloat(
							0.6f, 0.8f), Keyframe.ofFloat(1f, 1f));

			ObjectAnimator animatorSet = ObjectAnimator
					.ofPropertyValuesHolder(owner, scaleX, scaleY,
							translationX, translationY, translationXMT,
							translationYMT, scaleXMT, scaleYMT)
					.setDuration(1000);
			DecelerateInterpolator interpolator = new DecelerateInterpolator(
					0.6F);
			animatorSet.setInterpolator(interpolator);
			animatorSet.addListener(new SlideStartListener(owner));
			animatorSet.start();
		}
	}
}
