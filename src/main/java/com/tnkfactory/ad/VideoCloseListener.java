/*
 * DetailHandler sets this as the video listener. Closing the video refreshes the detail view's ad
 * list, and every other callback does nothing.
 */
package com.tnkfactory.ad;

final class VideoCloseListener implements VideoAdListener {
	
	final AdDetailView detailView;

	public VideoCloseListener(AdDetailView adDetailView) {
		this.detailView = adDetailView;
	}

	@Override
	public void onClose(int type) {
		Logger.d("############## onClose by detail view");
		detailView.listView.updateAdList();
	}

	@Override
	public void onLoad() {	}

	@Override
	public void onFailure(int code) {	}

	@Override
	public void onShow() {	}

	@Override
	public void onVideoCompleted(boolean skip) {	}
	
}
