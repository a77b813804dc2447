/*
 * Click listener that calls the media activity's close method on each click.
 */
package com.tnkfactory.ad;

import android.view.View;

/**
 * 닫기 버튼 리스너
 */
final class AdMediaSecondaryClickListener implements View.OnClickListener {
	final AdMediaActivity activity;
	
	AdMediaSecondaryClickListener(AdMediaActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		this.activity.close();
	}
}
