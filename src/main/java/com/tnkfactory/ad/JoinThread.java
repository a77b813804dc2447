package com.tnkfactory.ad;

/**
 * Runs requestJoin off the main thread, then signals the detail view's handler to show the result
 * on the main thread.
 */
final class JoinThread extends Thread {
	
	final AdDetailView detailView;

	public JoinThread(AdDetailView adDetailView) {
		this.detailView = adDetailView;
	}

	@Override
	public void run() {
		// Start lengthy operation in a background thread
		detailView.adItem.requestJoin(detailView.context);
		detailView.handler.sendEmptyMessage(0);
	}
}
