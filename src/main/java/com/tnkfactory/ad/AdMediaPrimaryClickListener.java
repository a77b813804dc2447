/*
 * Click listener that asks the media activity to build its video layout on each click.
 */
package com.tnkfactory.ad;

import android.view.View;

/**
 * 비디오 레이아웃을 구성하는 버튼 리스너
 */
final class AdMediaPrimaryClickListener implements View.OnClickListener {
	final AdMediaActivity activity;
	
	AdMediaPrimaryClickListener(AdMediaActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.buildVideoLayout();
	}
}
