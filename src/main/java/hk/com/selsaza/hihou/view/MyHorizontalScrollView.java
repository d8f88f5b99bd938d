/*
 * HorizontalScrollView that snaps to pages when a touch ends. Every touch also goes to a
 * GestureDetector with a FlingGestureListener. On ACTION_UP the view rounds its scroll to the
 * nearest page and animates there with its own Scroller, which computeScroll advances each frame.
 * Built-in smooth scrolling is turned off in every constructor.
 */
package hk.com.selsaza.hihou.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;
import android.widget.Scroller;

import hk.com.selsaza.hihou.tool.Logger;

/**
 * 带滑动查看效果的HorizontalScrollView控件
 * 
 */
public class MyHorizontalScrollView extends HorizontalScrollView {
	private GestureDetector gestureDetector;
	private int childWidth;
	private Scroller scroller;
	boolean flinging = false;
	int maxIndex;
	int currentIndex = 0;

	public MyHorizontalScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		setSmoothScrollingEnabled(false);
		initScroller(context);
	}

	public MyHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSmoothScrollingEnabled(false);
		initScroller(context);
	}

	public MyHorizontalScrollView(Context context) {
		super(context);
		setSmoothScrollingEnabled(false);
		initScroller(context);
	}

	final void snapToPage() {
		int scrollX = getScrollX();
		// Rounds to the nearest page: with childWidth 200, a scrollX of 350 gives (350 + 100) /
		// 200 = 2.
		int pageIndex = (scrollX + childWidth / 2) / childWidth;
		smoothScrollToIndex(pageIndex);
	}

	void smoothScrollToIndex(int index) {
		// A new snap is ignored while the previous one is still running.
		if (scroller.computeScrollOffset())
			return;
		int dx = index * childWidth - getScrollX();
		scroller.startScroll(getScrollX(), 0, dx, 0, 450);
		invalidate();
		currentIndex = index;
	}

	private void initScroller(Context context) {
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new FlingGestureListener(
				this));
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			postInvalidate();// 使scrollTo可用
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		gestureDetector.onTouchEvent(ev);
		int action = ev.getAction();
		if (MotionEvent.ACTION_UP == action) {
			if(!flinging){
				Logger.logInfo("MyHorizontalScrollView", "!isFling");
			}
			snapToPage();
			flinging = false;
			// ACTION_UP is consumed here and never reaches the superclass.
			return true;
		} else {
			return super.onTouchEvent(ev);
		}
	}

	public void setChildWidth(int width) {
		// The page width is half the given width, e.g. 400 gives 200.
		childWidth = width / 2;
	}

	public void setMaxIndex(int maxIndex) {
		this.maxIndex = maxIndex;
	}
}
