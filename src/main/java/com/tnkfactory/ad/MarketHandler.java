/*
 * Finishes a market-type click when MarketThread's empty message arrives: it hides the progress
 * dialog, then sends the user to the market.
 */
package com.tnkfactory.ad;

import android.os.Handler;
import android.os.Message;

final class MarketHandler extends Handler {

	final InterstitialAdView2 view;

	MarketHandler(InterstitialAdView2 superView) {
		this.view = superView;
	}

	@Override
	public final void handleMessage(Message msg) {
		view.hideProgressDialog();

		view.adItem.gotoMarket(view.context, view);
	}
}
