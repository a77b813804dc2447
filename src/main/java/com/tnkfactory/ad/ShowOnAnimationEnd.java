/*
 * Listener for the overlay's in animation that sets the info panel VISIBLE when it ends, so the
 * panel stays on screen after the animation finishes.
 */
package com.tnkfactory.ad;

import android.view.View;
import android.view.animation.Animation;

final class ShowOnAnimationEnd implements Animation.AnimationListener {
	ShowOnAnimationEnd(AdOverlayView view, final View infoLayout) {
		adOverlayView = view; this.view = infoLayout;
	}

	public final void onAnimationEnd(Animation animation) { view.setVisibility(View.VISIBLE); }
	public final void onAnimationRepeat(Animation animation) {}
	public final void onAnimationStart(Animation animation) {}

	private final View view; final AdOverlayView adOverlayView;
}
