package hk.com.selsaza.hihou.activity;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.view.View;
import hk.com.selsaza.hihou.tool.Logger;

/**
 * 帆布床动画监听类
 *
 */
final class MusicBouncerAnimatorListener implements AnimatorListener {
    
    final MusicActivity activity;
    
    final View view;

    MusicBouncerAnimatorListener(MusicActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        Logger.logError("MainActivity", "mBouncer onAnimationEnd");
        // When the fly-in ends, the animation counts as started and taps work again. Then the
        // theme of the bounced view's id is played.
        activity.createBouncer();
        activity.setOnClickListenerToBouncer();
        
        //开始播放声音
        MusicActivity.playAnimation(activity, view.getId());
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
        Logger.logError("MainActivity", "mBouncer onAnimationRepeat");
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        Logger.logError("MainActivity", "mBouncer onAnimationStart");
    }
}
