/*
 * Turns a horizontal fling on MyHorizontalScrollView into a one-page move. The sign of velocityX
 * picks the previous or next index, bounded by 0 and maxIndex, and any other case hands off to
 * snapToPage. Every other gesture callback is ignored and returns false.
 */
package hk.com.selsaza.hihou.view;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

import hk.com.selsaza.hihou.tool.Logger;

final class FlingGestureListener implements GestureDetector.OnGestureListener {
    final MyHorizontalScrollView scrollView;

    FlingGestureListener(MyHorizontalScrollView view) {
        scrollView = view;
    }

    @Override
    public final boolean onDown(MotionEvent motionevent) {
        return false;
    }

    @Override
    public final boolean onFling(MotionEvent downEvent, MotionEvent moveEvent, float velocityX, float velocityY) {
        // Positive velocity moves to the previous page, negative to the next one; otherwise settle on the current page
        if (velocityX > 0.0F && scrollView.currentIndex > 0) {
            Logger.logError("MyHorizontalScrollView", "error index - 1");
            scrollView.smoothScrollToIndex(scrollView.currentIndex - 1);
        } else if (velocityX < 0.0F && scrollView.currentIndex < scrollView.maxIndex) {
            Logger.logError("MyHorizontalScrollView", "error index + 1");
            scrollView.smoothScrollToIndex(scrollView.currentIndex + 1);
        } else {
            // Reached at index 0 with positive velocity, at maxIndex with negative velocity, or
            // when velocityX is exactly zero.
            Log.e("MyHorizontalScrollView", "onFling");
            scrollView.snapToPage();
        }
        // Set after every fling, whichever of the three branches ran.
        scrollView.flinging = true;
        // Returning false leaves the fling unreported as consumed by this listener.
        return false;
    }

    @Override
    public final void onLongPress(MotionEvent motionevent) {
    }

    @Override
    public final boolean onScroll(MotionEvent downEvent, MotionEvent moveEvent, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public final void onShowPress(MotionEvent motionevent) {
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent motionevent) {
        return false;
    }
}
