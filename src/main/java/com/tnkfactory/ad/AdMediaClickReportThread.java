/*
 * Background thread that sends a click report through the ad manager's invokeService with app id,
 * ad type, logic id, image id and view URL. The service and method names come from
 * TnkConstants.decode, and any failure is only logged.
 */
package com.tnkfactory.ad;

import android.util.Log;

final class AdMediaClickReportThread extends Thread {

	private final AdMediaActivity activity;

	AdMediaClickReportThread(AdMediaActivity activity) {
		super();

		this.activity = activity;
	}

	public final void run() {
		try {
			this.activity.adManager.invokeService(TnkConstants.decode(TnkConstants.REPORT_SERVICE)
					, TnkConstants.decode(TnkConstants.CLICK_REPORT_METHOD)
					, new Object[] { this.activity.adItem.getAppId()
									, this.activity.adItem.adType
									, this.activity.logicId
									, this.activity.imgId
									, this.activity.viewUrl });

		} catch (Exception e) {
			Log.e("tnkad", "MAVC", e);
		}
	}
}
