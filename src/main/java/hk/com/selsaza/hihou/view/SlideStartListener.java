/*
 * Reports an animation's progress to its FloatingBallView. At start the owner's listener, if any,
 * gets onEntered, and at end ready becomes true; cancel and repeat are ignored.
 */
package hk.com.selsaza.hihou.view;

import android.animation.Animator;

final class SlideStartListener implements Animator.AnimatorListener {
    final FloatingBallView owner;

    SlideStartListener(FloatingBallView view) {
        owner = view;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // Android also calls onAnimationEnd after a cancel, so ready is set even when the
        // animation is cut short.
        owner.ready = true;
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        if (owner.listener != null) {
            owner.listener.onEntered();
        }
    }
}
