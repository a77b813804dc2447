/*
 * Runs on the looper of the thread that built it, after DownloadThread signals. It hides the
 * progress dialog, shows the ad item's error message if there is one, and otherwise sends the user
 * to the market.
 */
package com.tnkfactory.ad;

import android.os.Handler;
import android.os.Message;

final class DownloadHandler extends Handler {

	final InterstitialAdView2 view;

	DownloadHandler(InterstitialAdView2 superView) {
		this.view = superView;
	}

	@Override
	public final void handleMessage(Message msg) {
		view.hideProgressDialog();
		
		String errMsg = view.adItem.getErrorMessage();
		if(errMsg != null){
			TnkHelper.showMessage(view.context, errMsg);
			return;
		}
		
		view.adItem.gotoMarket(view.context, view);
	}
}
