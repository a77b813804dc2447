/*
 * View click listener with an empty onClick, so clicks on its view do nothing.
 */
package com.tnkfactory.ad;

import android.view.View;

final class AdListEmptyClickListener implements View.OnClickListener {

	private final AdListView listView;

	AdListEmptyClickListener(AdListView listView) {
		super();

		this.listView = listView;
	}

	public final void onClick(View view) {
	}
}
