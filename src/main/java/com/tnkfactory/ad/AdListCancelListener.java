/*
 * Dialog button listener whose click does nothing here; any effect comes from the dialog itself.
 */
package com.tnkfactory.ad;

import android.content.DialogInterface;

final class AdListCancelListener implements DialogInterface.OnClickListener {

	private final AdListView listView;

	AdListCancelListener(AdListView listView) {
		super();

		this.listView = listView;
	}

	public final void onClick(DialogInterface dialog, int button) {
	}
}
