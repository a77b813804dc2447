/*
 * Long-click listener that delegates to showConfirmDialog; the boolean it returns tells Android
 * whether the long click was consumed.
 */
package com.tnkfactory.ad;

import android.view.View;

final class AdListLongClickListener implements View.OnLongClickListener {

	private final AdListView listView;
	
	AdListLongClickListener(AdListView listView) {
		this.listView = listView;
	}

	public final boolean onLongClick(View view) {
		return this.listView.showConfirmDialog(view);
	}

}
