package com.tnkfactory.ad;

/**
 * Listener of a video ad: the ad listener's events and the end of the video.
 */
public interface VideoAdListener extends TnkAdListener {

	/** The video played to its end; skip tells whether the user skipped it. */
	void onVideoCompleted(boolean skip);
}
