/*
 * Click listener that passes each retry click to the activity's static handleAction with this
 * listener's activity.
 */
package com.tnkfactory.ad;

import android.view.View;

/**
 * 다시하기 버튼 리스너
 */
final class AdMediaRetryClickListener implements View.OnClickListener {
	final AdMediaActivity activity;
	
	AdMediaRetryClickListener(AdMediaActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		AdMediaActivity.handleAction(this.activity);
	}
}
