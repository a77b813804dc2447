package com.tnkfactory.ad;

final class ImpressionThread extends Thread {

	final InterstitialAdView2 view;

	ImpressionThread(InterstitialAdView2 superView) {
		this.view = superView;
	}

	@Override
	public final void run() {
		// Runs off the UI thread; context must still be usable.
		view.adItem.sendImpression(view.context);
	}
}
