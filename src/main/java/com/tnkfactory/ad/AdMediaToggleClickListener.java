/*
 * Toggles video sound from an ImageButton whose Integer tag holds the state: 0 after muting, 1
 * after unmuting, with the icon swapped to match.
 */
package com.tnkfactory.ad;

import android.view.View;
import android.widget.ImageButton;

/**
 * 비디오뷰 토글 버튼 리스너
 */
final class AdMediaToggleClickListener implements View.OnClickListener {
	final AdMediaActivity activity;
	
	AdMediaToggleClickListener(AdMediaActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		ImageButton stateToggle = (ImageButton)v;
		// Requires an Integer tag set beforehand; a null tag fails on unboxing.
		if (((Integer) stateToggle.getTag()) == 1) {
			stateToggle.setTag(0);
			stateToggle.setImageBitmap(AdImageCache.getHeaderBitmap());
			
			if (this.activity.videoView != null)
				this.activity.videoView.mute();
		} else {
			stateToggle.setTag(1);
			stateToggle.setImageBitmap(AdImageCache.getCoinBitmap());
			
			if (this.activity.videoView != null)
				this.activity.videoView.unmute();
		}
	}
}
