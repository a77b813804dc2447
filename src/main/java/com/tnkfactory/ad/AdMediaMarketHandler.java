/*
 * On any message, dismisses the media activity's progress dialog, calls gotoMarket with the
 * end-card view, then finishes the activity.
 */
package com.tnkfactory.ad;

import android.os.Handler;
import android.os.Message;

final class AdMediaMarketHandler extends Handler {

	private final AdMediaActivity activity;

	AdMediaMarketHandler(AdMediaActivity activity) {
		super();

		this.activity = activity;
	}

	public final void handleMessage(Message message) {
		AdMediaActivity.dismissProgressDialog(this.activity);

		this.activity.adItem.gotoMarket(this.activity, this.activity.endCardView);
		this.activity.finish();
	}
}
