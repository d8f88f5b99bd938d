package hk.com.selsaza.hihou.view;

import android.animation.Animator;

final class SlideEndListener implements Animator.AnimatorListener {
    final FloatingBallView owner;

    SlideEndListener(FloatingBallView view) {
        owner = view;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        owner.moving = false;
        // Runs after moving is cleared above, so the removal check sees a view at rest.
        owner.removeIfOutside(true);
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }
}
