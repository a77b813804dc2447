/*
 * Handler whose every message reposts the player view's runnable one second later, driving the
 * once-a-second countdown.
 */
package com.tnkfactory.ad;

import android.os.Handler;
import android.os.Message;

final class VideoProgressHandler extends Handler {
	VideoProgressHandler(VideoPlayerView view) { this.videoPlayerView = view; }
	public final void handleMessage(Message message) { this.postDelayed(this.videoPlayerView, 1 * 1000); }
	final VideoPlayerView videoPlayerView;
}
