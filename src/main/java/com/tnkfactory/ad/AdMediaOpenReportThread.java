/*
 * Background thread that sends an open report with the app id, logic id and image id through
 * invokeService; any exception is only logged.
 */
package com.tnkfactory.ad;

import android.util.Log;

final class AdMediaOpenReportThread extends Thread {

	private final AdMediaActivity activity;

	AdMediaOpenReportThread(AdMediaActivity activity) {
		super();

		this.activity = activity;
	}

	public final void run() {
		try {
			this.activity.adManager.invokeService(TnkConstants.decode(TnkConstants.REPORT_SERVICE)
					, TnkConstants.decode(TnkConstants.OPEN_REPORT_METHOD)
					, new Object[] { this.activity.adItem.getAppId()
									, this.activity.logicId
									, this.activity.imgId });

		} catch (Exception e) {
			Log.e("tnkad", "MAVS", e);
		}
	}
}
