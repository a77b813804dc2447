/*
 * Click listener that opens the list view's info screen through showInfoView, whatever view was
 * clicked.
 */
package com.tnkfactory.ad;

import android.view.View;

final class AdListActionListener implements View.OnClickListener {

	private final AdListView listView;

	AdListActionListener(AdListView listView) {
		super();
		
		this.listView = listView;
	}

	public final void onClick(View view) {
		this.listView.showInfoView();
	}
}
