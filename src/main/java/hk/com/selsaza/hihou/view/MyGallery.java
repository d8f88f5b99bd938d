/*
 * Gallery that records the touched item in onDown, delivers item clicks from onSingleTapUp, and
 * damps and quantises fling speed.
 */
package hk.com.selsaza.hihou.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;

// 自定义的gallery控件
public class MyGallery extends Gallery {

	private View pressedView;
	private int firstVisiblePosition;
	private int touchPosition;

	public MyGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGallery(Context context) {
		super(context);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// The child index is the adapter position minus the first visible position.
		firstVisiblePosition = getFirstVisiblePosition();
		touchPosition = pointToPosition((int) e.getX(), (int) e.getY());
		if (touchPosition >= 0) {
			pressedView = getChildAt(touchPosition - firstVisiblePosition);
		}
		return super.onDown(e);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Speeds are divided by 3 and then snapped to bands, e.g. -2100 becomes -700, which lies
		// in (-800, -200) and is set to -800. Values between -3000 and -1800, values from -200 to
		// 200, and exactly ±800 or ±1800 pass unchanged.
		velocityX /= 3;
		velocityY /= 3;
		if (velocityX <= -3000) {
			velocityX = -3000;
		} else if (velocityX < -800 && velocityX > -1800) {
			velocityX = -1800;
		} else if (velocityX < -200 && velocityX > -800) {
			velocityX = -800;
		} else if (velocityX > 200 && velocityX < 800) {
			velocityX = 800;
		} else if (velocityX > 800 && velocityX < 1800) {
			velocityX = 1800;
		} else if (velocityX >= 3000) {
			velocityX = 3000;
		}
		return super.onFling(e1, e2, velocityX, velocityY);
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// Uses the position saved in onDown; a tap on an item is consumed even when no click can
		// be made.
		if (touchPosition >= 0) {
			if (pressedView != null && getAdapter() != null) {
				// 回调onItemclick事件
				performItemClick(pressedView, touchPosition, getAdapter()
						.getItemId(touchPosition));
			}
			return true;
		}
		return false;
	}

}
