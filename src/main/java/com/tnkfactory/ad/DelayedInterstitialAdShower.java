/*
 * Holds an activity, impression id, listener and timeout. When run, it hands them to the
 * interstitial manager of the activity's AdDataStore.
 */
package com.tnkfactory.ad;

import android.app.Activity;

/**
 * Interstitial Runnable with a timeout parameter.
 */
final class DelayedInterstitialAdShower implements Runnable {
	
	private final Activity activity;
	private final String impId;
	private final TnkAdListener listener;
	private final long timeout;
	
	DelayedInterstitialAdShower(final Activity activity,
			final String impId, final TnkAdListener listener, final long timeout) {
		
		this.activity = activity;
		this.impId = impId;
		this.listener = listener;
		this.timeout = timeout;
	}

	@Override
	public final void run() {
		// Unlike InterstitialAdShower, which always passes 0, this forwards the stored timeout.
		AdDataStore.getInstance(this.activity).getInterstitialManager()
				.showInterstitialAd2(this.activity, this.impId, this.listener, this.timeout);
	}
}
