/*
 * Animator listener for an InteractiveActivity that acts only when an animation ends, calling
 * InteractiveActivity.enableReceiving on that activity. Cancel, repeat and start callbacks do
 * nothing.
 */
package hk.com.selsaza.hihou.activity;

import android.animation.Animator;

final class AnimationEndListener implements Animator.AnimatorListener{

	final InteractiveActivity activity;
	AnimationEndListener(InteractiveActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onAnimationCancel(Animator animation) {

	}

	@Override
	public final void onAnimationEnd(Animator animation) {
		InteractiveActivity.enableReceiving(activity);
	}

	@Override
	public final void onAnimationRepeat(Animator animation) {

	}

	@Override
	public final void onAnimationStart(Animator animation) {

	}

}
