/*
 * Animator listener whose four callbacks all do nothing. It holds the KitchenActivity passed to
 * its constructor, so attaching it to an animation adds no behavior at start, repeat, cancel or
 * end.
 */
package hk.com.selsaza.hihou.activity;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;

/**
 * KitchenActivity中画廊淡入动画的监听类；淡入结束后无需再做什么
 *
 */
final class KitchenAnimatorListener implements AnimatorListener {

    final KitchenActivity activity;

    KitchenAnimatorListener(KitchenActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }
}
