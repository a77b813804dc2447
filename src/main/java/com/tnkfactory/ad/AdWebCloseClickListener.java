/*
 * Click listener for the overlay's close button; each click calls the overlay's close.
 */
package com.tnkfactory.ad;

import android.view.View;

final class AdWebCloseClickListener implements View.OnClickListener  {
	final AdWebOverlayView overlay;
	
	AdWebCloseClickListener(AdWebOverlayView overlay) {
		this.overlay = overlay;
	}
	
	@Override
	public final void onClick(View v) {
		overlay.close();
	}
	
}
