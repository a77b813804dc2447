/*
 * Worker thread for market-type clicks: it requests the CPC URL using the item's logicId, imgId
 * and clickUrl away from the calling thread, then signals MarketHandler with an empty message.
 */
package com.tnkfactory.ad;

import android.os.Handler;

final class MarketThread extends Thread {

	final InterstitialAdView2 view;

	private final Handler handler;

	MarketThread(InterstitialAdView2 superView, Handler handler) {
		this.view = superView;
		this.handler = handler;
	}

	@Override
	public final void run() {
		view.adItem.requestCpcUrlWithAction(view.context, view.adItem.logicId,
				view.adItem.imgId, view.adItem.clickUrl);
		handler.sendEmptyMessage(0);
	}
}
