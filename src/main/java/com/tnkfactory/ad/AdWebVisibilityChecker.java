/*
 * Reveals the overlay's hidden title, status and web areas on a timer.
 */
package com.tnkfactory.ad;

import android.view.View;

final class AdWebVisibilityChecker implements Runnable {
	final AdWebOverlayView overlay;

	AdWebVisibilityChecker(AdWebOverlayView overlay) {
		this.overlay = overlay;
	}
	
	@Override
	public final void run() {
		Logger.d("# checker handler : " + overlay.pageLoaded);
		// If the page is not loaded and more than 700 ms passed since loadStartTime, shows ids
		// 1011, 1010, 1012 and stops; else re-posts itself in 700 ms.
		if (!overlay.pageLoaded && System.currentTimeMillis() - overlay.loadStartTime > 700) {
			Logger.d("# showWebView...");
			View v = overlay.findViewById(1011);
			if (v != null)
				v.setVisibility(View.VISIBLE);
			v = overlay.findViewById(1010);
			if (v != null)
				v.setVisibility(View.VISIBLE);
			v = overlay.findViewById(1012);
			if (v != null)
				v.setVisibility(View.VISIBLE);
		} else {
			// 0.7초 후 까지 컨텐츠가 받아지길 기다린다
			overlay.handler.postDelayed(this, 700);
		}
	}
}
