/*
 * Listener for the overlay's out animation that sets the info panel INVISIBLE when it ends, so the
 * panel stays hidden once the animation stops drawing.
 */
package com.tnkfactory.ad;

import android.view.View;
import android.view.animation.Animation;

final class HideOnAnimationEnd implements Animation.AnimationListener {
	HideOnAnimationEnd(AdOverlayView view, final View infoLayout) {
		adOverlayView = view; this.view = infoLayout;
	}

	public final void onAnimationEnd(Animation animation) { view.setVisibility(View.INVISIBLE); }
	public final void onAnimationRepeat(Animation animation) {}
	public final void onAnimationStart(Animation animation) {}

	private final View view; final AdOverlayView adOverlayView;
}
