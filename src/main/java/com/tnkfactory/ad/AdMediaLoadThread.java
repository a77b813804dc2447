/*
 * Runs the ad item's market-action request on a worker thread, then sends an empty message (what
 * 0) to the given handler once that call returns.
 */
package com.tnkfactory.ad;

import android.os.Handler;

/**
 * 광고 전체 정보를 읽어오는 스레드
 */
final class AdMediaLoadThread extends Thread {
	final AdMediaActivity 	activity;

	private final Handler	handler;
	
	AdMediaLoadThread(AdMediaActivity activity, Handler messageHandler) {
		this.activity		= activity;
		
		this.handler 		= messageHandler;
	}
	
	@Override
	public final void run() {
		activity.adItem.requestMarketAction(activity, activity.logicId, activity.imgId, activity.clickUrl);
		this.handler.sendEmptyMessage(0);
	}
}
