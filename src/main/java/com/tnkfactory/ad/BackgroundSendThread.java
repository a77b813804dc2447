/*
 * Runs off the main thread: refreshes the advertising id, then sends the full request value object
 * with the caller's extra data to the tracking service; failures are only logged.
 */
package com.tnkfactory.ad;

import android.content.Context;

import com.tnkfactory.framework.vo.ValueObject;

final class BackgroundSendThread extends Thread {
	private Context context = null;
	private String extraData = null;
	final AdService controller;
	
	public BackgroundSendThread(AdService controller, Context context, String extraData) {
		this.controller = controller;
		this.context = context;
		this.extraData = extraData;
	}
	
	@Override
	public final void run() {
		AdService.loadAdvertisingId(this.context, controller.requestInfo);
		try {
			ValueObject vo = controller.requestInfo.buildRequestVo(this.context);
			controller.invokeService(TnkConstants.decode(TnkConstants.trackingService), TnkConstants.decode(TnkConstants.backgroundMethod), new Object[] { vo, extraData });
		} catch (Exception e) {
			Logger.e("TBTR " + e);
		}
	}
}
