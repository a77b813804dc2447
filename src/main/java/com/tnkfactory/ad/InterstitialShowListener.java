/*
 * Listens to the interstitial's show animation: when it ends, the view takes input focus and then
 * gets onShown; start and repeat events do nothing.
 */
package com.tnkfactory.ad;

import android.view.animation.Animation;

final class InterstitialShowListener implements Animation.AnimationListener {

	final InterstitialAdView view;

	InterstitialShowListener(InterstitialAdView view) {
		this.view = view;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		view.requestFocus();
		view.onShown();
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
