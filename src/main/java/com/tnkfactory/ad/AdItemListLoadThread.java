package com.tnkfactory.ad;

final class AdItemListLoadThread extends Thread {

	AdItemListLoadThread(AdListView listView) {
		super();

		this.listView = listView;
	}

	public final void run() {
		// Loads the list on this worker thread, then signals loadHandler with an empty message.
		listView.itemList = AdItemList.getAdItemList(listView.context, 1);

		listView.loadHandler.sendEmptyMessage(0);
	}

	private final AdListView listView;
}
