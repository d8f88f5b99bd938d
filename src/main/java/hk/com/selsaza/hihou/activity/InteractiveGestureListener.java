/*
 * Gesture callbacks for InteractiveActivity that act only on flings. A fling moves the activity's
 * currentView by half the fling velocity, used as a pixel distance, but only when that view
 * exists, is not already moving and reports ready. Every other callback does nothing and returns
 * false where a value is needed.
 */
package hk.com.selsaza.hihou.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class InteractiveGestureListener implements GestureDetector.OnGestureListener {

	final InteractiveActivity activity;
	InteractiveGestureListener(InteractiveActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Example: velocityX 3000 and velocityY -800 give a move of 1500 and -400 after truncation
		// to int.
		float halfVelocityX = velocityX / 2.0F;
		float halfVelocityY = velocityY / 2.0F;
		//当前视图未在运动且可抛出时，按一半的滑动速度抛出
		if((activity.currentView != null) && (!activity.currentView.isMoving()) && (activity.currentView.isReady()))
			activity.currentView.animateMoveBy((int)halfVelocityX, (int)halfVelocityY);
		// Returns true even when the view was not moved, so the fling is reported as handled.
		return true;
	}

	@Override
	public final void onLongPress(MotionEvent e) {

	}

	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public final void onShowPress(MotionEvent e) {

	}

	@Override
	public final boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
}
