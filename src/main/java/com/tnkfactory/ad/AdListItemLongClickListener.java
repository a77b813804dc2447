/*
 * Long-click listener that passes the pressed view to showConfirmDialog and returns its result as
 * whether the event was consumed.
 */
package com.tnkfactory.ad;

import android.view.View;

final class AdListItemLongClickListener implements View.OnLongClickListener {

	private final AdListView listView;
	
	AdListItemLongClickListener(AdListView listView) {
		this.listView = listView;
	}

	public final boolean onLongClick(View view) {
		return this.listView.showConfirmDialog(view);
	}

}
