/*
 * Close-button listener for the reward dialog; it holds its handler, but the click does nothing.
 */
package com.tnkfactory.ad;

import android.content.DialogInterface;

final class RewardResultNoopListener implements DialogInterface.OnClickListener {

	private final RewardResultHandler parent;

	RewardResultNoopListener(RewardResultHandler parent) {
		super();

		this.parent = parent;
	}

	public final void onClick(DialogInterface dialog, int button) {
	}
}
