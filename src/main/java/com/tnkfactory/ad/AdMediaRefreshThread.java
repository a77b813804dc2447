/*
 * Requests the video-view reward through the ad item on a worker thread, then signals the given
 * handler with an empty message (what 0).
 */
package com.tnkfactory.ad;

import android.os.Handler;

/**
 * 광고 정보를 다시 읽어오는 스레드
 */
final class AdMediaRefreshThread extends Thread {
	final AdMediaActivity 	activity;
	
	private final Handler	handler;
	
	AdMediaRefreshThread(AdMediaActivity activity, Handler messageHandler) {
		this.activity		= activity;
		
		this.handler 		= messageHandler;
	}
	
	@Override
	public final void run() {
		activity.adItem.requestRewardForVideoView(activity);
		this.handler.sendEmptyMessage(0);
	}
}
