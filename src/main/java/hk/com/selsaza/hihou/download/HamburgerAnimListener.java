/*
 * Ends one icon's move animation on a HamburgerGuide by clearing its animating flag and running
 * checkBounds, which dismisses the guide smoothly if the icons have left the screen.
 */
package hk.com.selsaza.hihou.download;

import android.animation.Animator;

final class HamburgerAnimListener implements  Animator.AnimatorListener {
	final HamburgerGuide hamburger ;

	HamburgerAnimListener(final HamburgerGuide hamburger) {
		this.hamburger = hamburger ;
	}

	@Override
	public final void onAnimationCancel(Animator animation) {
		
		
	}

	@Override
	public final void onAnimationEnd(Animator animation) {
		hamburger.animating = false ;
		hamburger.checkBounds(true);
	}

	@Override
	public final void onAnimationRepeat(Animator animation) {
		
		
	}

	@Override
	public final void onAnimationStart(Animator animation) {
		
		
	}
}
