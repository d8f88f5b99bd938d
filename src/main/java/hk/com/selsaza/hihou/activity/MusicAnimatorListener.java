/*
 * Tracks the flying image's animation in MusicActivity. The activity's stopped flag is true while
 * it runs; at the end the scroll view is shown again and the flying image is removed from the root
 * layout.
 */
package hk.com.selsaza.hihou.activity;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.view.View;

/**
 * MusicActivity中飞行图片的动画监听类
 *
 */
final class MusicAnimatorListener implements AnimatorListener {
    
    final MusicActivity activity;

    MusicAnimatorListener(MusicActivity activity) {
        this.activity = activity;
    }

    /**
     * Nothing here; a cancelled Animator still reports onAnimationEnd, where the cleanup runs.
     */
    @Override
    public final void onAnimationCancel(Animator animation) {
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        //动画结束
        activity.stopped = false;
        activity.scrollView.setVisibility(View.VISIBLE);
        activity.rootLayout.removeView(activity.flyImage);
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        //开始动画
        activity.stopped = true;
    }
}
