package com.tnkfactory.ad;

import android.content.Context;

final class AdItemListLoadThread extends Thread {

	AdItemListLoadThread(AdListView listView) {
		super();

		this.listView = listView;
	}

	public final void run() {
		// Loads the list on this worker thread, then signals loadHandler with an empty message.
		listView.itemList = AdItemList.getAdItemList(listView.context, 1);
		// AdWallActivity.onResume re-filters this list, instead of loading it again, for ten minutes.
		listView.context.getSharedPreferences("__tnk_ad__", Context.MODE_PRIVATE).edit()
			.putLong("__tnk_30007_", System.currentTimeMillis()).putBoolean("__tnk_30006_", false).commit();

		listView.loadHandler.sendEmptyMessage(0);
	}

	private final AdListView listView;
}
