/*
 * Turns fling gestures in KitchenActivity into moves of the activity's builder, at half the fling
 * velocity; every other gesture is left unhandled.
 */
package hk.com.selsaza.hihou.activity;

import android.view.GestureDetector.OnGestureListener;
import android.view.MotionEvent;

/**
 * 手势事件监听类，获取用户手势指令
 *
 */
final class KitchenGestureListener implements OnGestureListener {
    
    final KitchenActivity activity;
    
    KitchenGestureListener(KitchenActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2,
            float velocityX, float velocityY) {
        //对滑动速度进行缩小计算，降低灵敏度
        int vx = (int)(velocityX/2);
        int vy = (int)(velocityY/2);
        
        //手指滑动时交给builder处理
        if (activity.builder != null && !activity.builder.animating && activity.builder.layoutDone) {
            activity.builder.animateMoveBy(vx, vy);
        }
        
        return true;
    }

    @Override
    public final void onLongPress(MotionEvent e) {
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
            float distanceY) {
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
