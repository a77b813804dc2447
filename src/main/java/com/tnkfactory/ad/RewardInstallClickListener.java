/*
 * Dialog button listener that launches the item's app. It asks TnkHelper for a launch intent for
 * the item's package and starts it from the list view's context; nothing happens when no intent is
 * returned.
 */
package com.tnkfactory.ad;

import android.content.DialogInterface;
import android.content.Intent;

final class RewardInstallClickListener implements DialogInterface.OnClickListener {

	private final AdItem aditem;
	private final RewardResultHandler parent;

	RewardInstallClickListener(RewardResultHandler parent, AdItem aditem) {
		super();

		this.parent    = parent;
		this.aditem = aditem;
	}

	public final void onClick(DialogInterface dialog, int button) {
		Intent intent = TnkHelper.getLaunchIntent(this.parent.listView.context, aditem.getAppPackage());
		if (intent != null) {
			this.parent.listView.context.startActivity(intent);
		}
	}
}
