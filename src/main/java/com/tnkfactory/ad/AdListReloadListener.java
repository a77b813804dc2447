/*
 * Dialog button listener that clears the stored hidden items and reloads the ad list into the list
 * view's activity. setContext must be called first, because onClick clears storage for that
 * context.
 */
package com.tnkfactory.ad;

import android.content.Context;
import android.content.DialogInterface;

final class AdListReloadListener implements DialogInterface.OnClickListener {

	private final AdListView listView;

	private Context context;

	AdListReloadListener(AdListView listView) {
		super();

		this.listView = listView;
		this.context  = null;
	}

	public final DialogInterface.OnClickListener setContext(Context ctx) {
		this.context = ctx;
		return this;
	}

	public final void onClick(DialogInterface dialog, int which) {
		AdStorage.clearHiddenItems(this.context);
		this.listView.loadAdList(this.listView.activity);
	}
}
