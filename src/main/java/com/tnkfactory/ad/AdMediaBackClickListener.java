/*
 * Routes each click on the video view's back button to the owning activity's onBackPressed.
 */
package com.tnkfactory.ad;

import android.view.View;

/**
 * 비디오뷰 되돌아가기 버튼 리스너
 */
final class AdMediaBackClickListener implements View.OnClickListener {
	final AdMediaActivity activity;
	
	AdMediaBackClickListener(AdMediaActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		this.activity.onBackPressed();
	}
}
