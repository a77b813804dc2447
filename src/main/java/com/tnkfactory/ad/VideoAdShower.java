/*
 * When run, fetches the video manager from the activity's AdDataStore and shows the video ad for
 * the stored placement on that activity. Construction only stores its arguments.
 */
package com.tnkfactory.ad;

import android.app.Activity;

// Runnable to show full screen video ad
final class VideoAdShower implements Runnable {

	private final Activity activity;
	private final String placement;
	private final VideoAdListener listener;
	private final boolean allowSkip;
	
	VideoAdShower(final Activity activity, final String placement, final VideoAdListener listener,
			final boolean allowSkip) {
		
		this.activity = activity;
		this.placement = placement;
		this.listener = listener;
		this.allowSkip = allowSkip;
	}

	@Override
	public final void run() {

		AdDataStore.getInstance(this.activity).getVideoManager().showVideoAd(this.activity, this.placement);
	}

}
