/*
 * Reusable runnable whose fields start null and are set through configure, which returns this so
 * it can be posted directly. run then asks the interstitial manager to show the ad with a timeout
 * of 0.
 */
package com.tnkfactory.ad;

import android.app.Activity;

/**
 * 인터스티셜 광고를 띄우는 Runnable
 */
final class InterstitialAdShower implements Runnable {
	
	private Activity activity = null;
	private String impId = null;
	private TnkAdListener listener = null;
	
	public final Runnable configure(final Activity activity,
			final String impId, final TnkAdListener listener) {
		
		this.activity = activity;
		this.impId = impId;
		this.listener = listener;
		return this;
	}

	@Override
	public final void run() {
		AdDataStore.getInstance(this.activity).getInterstitialManager()
				.showInterstitialAd2(this.activity, this.impId, this.listener, 0);
	}
}
