/*
 * Click listener that closes the list: it sets closeReason to 0 before calling
 * removeFromParent(true), so the reason is in place first.
 */
package com.tnkfactory.ad;

import android.view.View;

final class AdListCloseButtonListener implements View.OnClickListener {

	private final AdListView listView;

	AdListCloseButtonListener(AdListView listView) {
		super();

		this.listView = listView;
	}

	public final void onClick(View view) {
		this.listView.closeReason = 0;
		this.listView.removeFromParent(true);
	}
}
