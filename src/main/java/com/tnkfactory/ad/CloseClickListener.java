/*
 * Closes the given detail panel through removeFromParent when its view is clicked.
 */
package com.tnkfactory.ad;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
		
	final AdDetailView detailView;
	
	CloseClickListener(AdDetailView adDetailView) {
		this.detailView = adDetailView;
	}
	
	@Override
	public final void onClick(View v) {
		detailView.removeFromParent();
	}
}
