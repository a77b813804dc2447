/*
 * Handles a click on the close button: it sets close reason 0 on the owning interstitial, then
 * removes that view from its parent.
 */
package com.tnkfactory.ad;

import android.view.View;

final class CloseClickListener2 implements View.OnClickListener{

	final InterstitialView superView;

	CloseClickListener2(InterstitialView superView){
		this.superView = superView;
	}

	@Override
	public final void onClick(View v) {
		superView.closeReason = 0;
		superView.removeFromParent(true);
	}
}
