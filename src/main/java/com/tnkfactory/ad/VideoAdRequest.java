/*
 * A video ad request for one key. It is tied to its manager and later carries the fetched
 * VideoAdItem. run() removes it from the active tasks and reports failure -3.
 */
package com.tnkfactory.ad;

public final class VideoAdRequest extends AdRequestTask {

	// 생성시 절대 변하지 않아야 함
	final VideoAdManager manager;

	public VideoAdItem videoAd = null;

	public VideoAdRequest(VideoAdManager manager, String tag) {
		super(tag);

		this.manager = manager;
	}

	@Override
	public final void run() {
		manager.adStore.removeActiveTask(this);
		if (this.listener != null) {
			this.listener.onFailure(-3);
		}
	}
}
