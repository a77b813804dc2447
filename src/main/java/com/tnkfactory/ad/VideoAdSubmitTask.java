/*
 * Runs on the manager's handler when a load's delay ends. Unless the queue reports it is cleared,
 * it takes the key's active request and submits a VideoAdFetchTask for it to the executor. If no
 * active request is found, nothing happens.
 */
package com.tnkfactory.ad;

import android.content.Context;

final class VideoAdSubmitTask implements Runnable {
	private Context context = null;
	private String adKey = null;

	final VideoAdManager videoManager;

	public VideoAdSubmitTask(VideoAdManager videoManager, Context context, String cpMcode) {
		this.videoManager = videoManager;
		this.context = context;
		this.adKey = cpMcode;
	}

	@Override
	public final void run() {
		if (videoManager.adStore.isCleared()) {
			Logger.d("VideoAd : request manager has shutdown.. cancel request submit.");
			return;
		}

		VideoAdRequest task = (VideoAdRequest) videoManager.adStore.takeActiveTask(adKey);
		if (task != null) {
			videoManager.executor.submit(new VideoAdFetchTask(videoManager, context, task));
		}
	}
}
