/*
 * Runnable that force-hides a VideoPlayerView's time label and buttons.
 */
package com.tnkfactory.ad;

final class HideControlsTask implements Runnable {
	HideControlsTask(VideoPlayerView view) { this.videoPlayerView = view; }
	public final void run() { this.videoPlayerView.toggleControls(true); }
	final VideoPlayerView videoPlayerView;
}
