/*
 * Watches one icon's entry animation for HamburgerGuide: across all icons of a show, only the
 * first start calls callback.onStopped, through the guide's started flag, and each end marks the
 * guide ready for drops.
 */
package hk.com.selsaza.hihou.download;

import android.animation.Animator;

final class IconAnimListener implements  Animator.AnimatorListener {
	final LayoutChangeListener owner ;
	
	IconAnimListener(final LayoutChangeListener owner) {
		this.owner = owner ;
	}

	@Override
	public final void onAnimationCancel(Animator animation) {
		
	}

	@Override
	public final void onAnimationEnd(Animator animation) {
		owner.owner.layoutDone = true ;
	}

	@Override
	public final void onAnimationRepeat(Animator animation) {
		
		
	}

	@Override
	public final void onAnimationStart(Animator animation) {
		if(owner.owner.callback != null && !owner.owner.started) {
			owner.owner.started = true ;
			owner.owner.callback.onStopped();
		}
		
	}
}
