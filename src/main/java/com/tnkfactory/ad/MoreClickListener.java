/*
 * Opens the more-link page by appending the service settings' moreLinkParam to the LOGO_URL
 * constant and passing the result to TnkHelper.openWebUrl with false.
 */
package com.tnkfactory.ad;

import android.view.View;

final class MoreClickListener implements View.OnClickListener{

	final InterstitialAdView2 view;

	MoreClickListener(InterstitialAdView2 v){
		view = v;
	}

	@Override
	public final void onClick(View v) {
		String adUrl = AdDataStore.getInstance(view.getContext()).getService().settings.moreLinkParam;
		TnkHelper.openWebUrl(view.getContext(), TnkConstants.get(TnkConstants.LOGO_URL)+adUrl, false);
	}

}
