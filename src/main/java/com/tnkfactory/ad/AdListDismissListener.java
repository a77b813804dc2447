/*
 * Dialog button listener whose onClick is empty, so pressing that button triggers nothing here.
 */
package com.tnkfactory.ad;

import android.content.DialogInterface;

final class AdListDismissListener implements DialogInterface.OnClickListener {

	private final AdListView listView;

	AdListDismissListener(AdListView listView) {
		super();

		this.listView = listView;
	}

	public final void onClick(DialogInterface dialog, int button) {
	}
}
