/*
 * Fetches one video ad on the manager's single-thread executor. A non-empty response with a
 * vdo_url becomes the request's VideoAdItem; the fetch interval is saved, the request moves to the
 * pending queue and onLoad fires. A missing response or URL gives -1 and an exception gives -9.
 * Either way prevAppId is cleared, then a repeating request is requeued and retried five minutes
 * later, while a one-shot request reports the code.
 */
package com.tnkfactory.ad;

import android.content.Context;

import com.tnkfactory.framework.vo.ValueObject;

final class VideoAdFetchTask implements Runnable {
	private Context context = null;

	private AdService api = null;
	private VideoAdRequest request = null;

	final VideoAdManager videoManager;

	public VideoAdFetchTask(VideoAdManager videoManager, Context context, VideoAdRequest request) {
		this.videoManager = videoManager;
		this.context = context;
		api = AdDataStore.getInstance(context).getService();
		this.request = request;
	}

	@Override
	public final void run() {
		int errCode = 0;
		
		// Stops when the manager's request queue reports it is cleared; no listener is told.
		if (videoManager.adStore.isCleared()) {
			Logger.d("VideoAd : request manager has shutdown.. cancel request task.");
			return;
		}

		try {
			ValueObject response = api.fetchRewardStatus(context, request.getTag());
			if (response == null || response.size() == 0) {
				// server에서 error 가 준 경우
				errCode = -1;
			} else {
				String vdo_url = response.getString("vdo_url");
				if (vdo_url == null) {
					errCode = -1;
				} else {
					request.videoAd = new VideoAdItem(response);

					// 성공
					{
						long csec = request.videoAd.fetchInterval;
						AdStorage.saveFetchInterval(context, request.getTag(), csec);
						videoManager.adStore.addPendingTask(request);

						if (request.listener != null) {
							// This callback runs on the executor thread, not on the manager's
							// handler looper.
							request.listener.onLoad();
						}
						
						return; // 정상처리된 경우
					}
				}
			}
		} catch (Exception e) {
			errCode = -9;
		}

		if (errCode < 0) {
			videoManager.callback.prevAppId = 0L;
			// Repeating requests never report failure here; they keep retrying every 5 * 60 * 1000
			// = 300000 ms.
			if (request.inUse) {
				// 5분 후 재요청
				videoManager.adStore.addActiveTask(request);
				// The request goes back into the active queue first, because VideoAdSubmitTask
				// looks it up there by this tag.
				videoManager.handler.postDelayed(new VideoAdSubmitTask(videoManager, context, request.getTag()), 5 * 60 * 1000);
			} else {
				if (request.listener != null) {
					request.listener.onFailure(errCode);
				}
			}
		}
		return;
	}
}
