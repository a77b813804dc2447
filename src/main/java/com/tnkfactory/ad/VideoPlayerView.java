/*
 * Plays one video from a URL or local file path into a surface, with a countdown of seconds
 * remaining and controls toggled by taps. The source, time label and buttons are set first.
 * surfaceCreated then builds and prepares a MediaPlayer and starts two timers on progressHandler:
 * a one-second countdown loop and a forced hide of the controls after three seconds. Playback
 * starts once onPrepared has run and onVideoSizeChanged has reported a non-zero size.
 * surfaceDestroyed releases the player, which ends the countdown loop.
 */
package com.tnkfactory.ad;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 동영상을 플레이 하기 위한 뷰입니다.
 * 
 */
public final class VideoPlayerView extends SurfaceView
implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback, Runnable {
	public VideoPlayerView(Context context) {
		super(context);
		SurfaceHolder holder = getHolder();
		holder.addCallback(this);
		// Push buffers are required on older platform versions for MediaPlayer output to reach the
		// surface; newer versions set the type themselves.
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	/**
	 * 뷰의 크기를 설정합니다.
	 */
	public final void setSize(float w, float h) {
		this.viewWidth		= w;
		this.viewHeight		= h;
		// The hit area is the central 80% of the view: for 1000 x 500 it spans x 100 to 900 and y
		// 50 to 450.
		this.hitLeft		= (viewWidth - viewWidth * 0.8f) * 0.5f;
		this.hitRight		= viewWidth - hitLeft;
		this.hitTop			= (viewHeight - viewHeight * 0.8f) * 0.5f;
		this.hitBottom		= viewHeight - hitTop;
	}

	/**
	 * 시간을 표기하기 위한 텍스트 필드를 설정합니다.
	 */
	public final void setTimeView(TextView textView) {
		this.timeView		= textView;
	}

	public final void setPlayButton(ImageButton button) {
		this.playButton = button;
	}

	public final void setStopButton(ImageButton button) {
		this.stopButton = button;
	}

	/**
	 * 재생할 소스를 설정합니다. 소스는 URL 또는 로컬 파일입니다.
	 */
	public final void setSource(String source) {
		this.source = source;
	}

	/**
	 * 무음을 원래의 볼륨으로 설정 합니다.
	 */
	public final void unmute() {
		if (player != null) {
			player.setVolume(volume, volume);
		}
	}


	/**
	 * 볼륨을 0으로 만듭니다.
	 */
	public final void mute() {
		if (player != null) {
			// Saves the device's current music volume as a fraction from 0 to 1 so that unmute can
			// restore it.
			volume = getVolumeLevel();
			player.setVolume(0, 0);
		}
	}

	/**
	 * 동영상 재생완료 리스너를 지정합니다.
	 */
	public final void setCompletionListener(MediaPlayer.OnCompletionListener listener) {
		this.completionListener = listener;
	}


	@Override
	public final void surfaceChanged(SurfaceHolder surfaceholder, int i, int j, int k) {
	}

	@Override
	public final void surfaceCreated(SurfaceHolder surfaceholder) {
		// Resets the readiness flags so a recreated surface waits for fresh prepare and size
		// callbacks.
		this.videoWidth		= 0;
		this.videoHeight	= 0;
		this.prepared		= false;
		this.videoSizeKnown	= false;

		FileInputStream fis = null;
		try {
			volume = getVolumeLevel();
			player = new MediaPlayer();
			// Only the http and https prefixes are treated as URLs; anything else is opened as a
			// file path, and a null source throws into the catch below.
			if(source.startsWith("http://") || source.startsWith("https://")) {
				player.setDataSource(source);
			} else {
				fis = new FileInputStream(source);
				FileDescriptor fd = fis.getFD();
				player.setDataSource(fd);
			}
			player.setDisplay(getHolder());
			player.prepare();

			player.setOnBufferingUpdateListener(this);
			player.setOnPreparedListener(this);
			player.setOnVideoSizeChangedListener(this);
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			player.setLooping(false);
			player.setScreenOnWhilePlaying(true);

			showTime(player.getDuration());
			if(completionListener != null) {
				player.setOnCompletionListener(completionListener);
			}
			// An exception anywhere above skips both timers and is only logged.
			progressHandler.postDelayed(this, 1 * 1000);
			// This task calls toggleControls without checking timeView, so setTimeView must be
			// called before the surface is created.
			progressHandler.postDelayed(new HideControlsTask(this), 3 * 1000);
		} catch (Exception e) {
			Log.e("tnkad", "MVPV", e);
		} finally {
			// The stream can be closed once setDataSource has returned with its descriptor.
			if(fis != null) {
				try {
					fis.close();
				} catch(IOException ignore) {}
			}
		}
	}

	@Override
	public final void surfaceDestroyed(SurfaceHolder surfaceholder) {
		if (player != null) {
			player.release();
			player = null;
		}
	}

	@Override
	public final void onBufferingUpdate(MediaPlayer mediaplayer, int i) {
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		switch(event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Without a time label there are no controls to toggle.
				if(timeView == null) {
					break;
				}
				// Only taps inside the central hit area toggle the controls. Taps outside it are
				// consumed but ignored.
				if(event.getX() > hitLeft && event.getX() < hitRight && event.getY() > hitTop && event.getY() < hitBottom) {
					toggleControls(false);
				}
				break;
		}
		return true;
	}

	void toggleControls(boolean forceHide) {
		// A visible time label is taken to mean the controls are shown; the buttons follow it.
		if(forceHide || timeView.getVisibility() == View.VISIBLE) {
			timeView.setVisibility(View.INVISIBLE);

			if( this.playButton != null ) {
				playButton.setVisibility(View.INVISIBLE);
			}

			if( this.stopButton != null ) {
				stopButton.setVisibility(View.INVISIBLE);
			}
		} else {
			timeView.setVisibility(View.VISIBLE);

			if( this.playButton != null ) {
				playButton.setVisibility(View.VISIBLE);
			}

			if( this.stopButton != null ) {
				stopButton.setVisibility(View.VISIBLE);
			}
		}
	}

	// 기기의 볼륨을 0~1 단위로 가져옵니다.
	private float getVolumeLevel() {
		AudioManager manager = (AudioManager)getContext().getSystemService(Context.AUDIO_SERVICE);
		int streamVolume = manager.getStreamVolume(AudioManager.STREAM_MUSIC);
		int maxVolume = manager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// For example, a stream volume of 9 out of 15 gives 0.6.
		return (float)streamVolume/(float)maxVolume;
	}

	// 현재 남아있는 시간을 초 단위로 보여줍니다.
	private boolean showTime(int msec) {
		// Returning false stops the countdown loop in run.
		if(timeView == null || msec < 0) {
			return false;
		}
		// Whole seconds by integer division, padded to two digits: 5400 ms shows 05 and 125000 ms
		// shows 125.
		String text = String.valueOf(msec / 1000);
		if(text.length() == 1) {
			text = "0" + text;
		}
		timeView.setText(text);
		return true;
	}

	// 동영상 플레이를 시작합니다.
	private void startPlayback() {
		// Sizes the surface buffer to the video's own dimensions before starting.
		getHolder().setFixedSize(videoWidth, videoHeight);
		player.start();
	}

	@Override
	public final void onVideoSizeChanged(MediaPlayer mediaplayer, int width, int height) {
		// Zero sizes are logged and ignored, so playback keeps waiting for a real size.
		if(width == 0 || height == 0) {
			Logger.e("OVSC " + width + "," + height);
			return;
		}
		this.videoSizeKnown	= true;
		this.videoWidth		= width;
		this.videoHeight	= height;
		if(prepared && videoSizeKnown) {
			startPlayback();
		}
	}

	@Override
	public final void onPrepared(MediaPlayer mediaplayer) {
		prepared = true;
		if(prepared && videoSizeKnown) {
			startPlayback();
		}
	}

	@Override
	public final void run() {
		if(player == null) {
			return;
		}
		try {
			int msec = (player.getDuration() - player.getCurrentPosition());
			if(!showTime(msec)) {
				return;
			}
			Message msg = progressHandler.obtainMessage();
			// dispatchMessage runs handleMessage synchronously, which reposts this runnable after
			// one second. The loop ends when the player is released or showTime fails.
			progressHandler.dispatchMessage(msg);
		} catch(Exception e) {
			Log.e("tnkad", "MVRR", e);
		}
	}

	private MediaPlayer player;
	private MediaPlayer.OnCompletionListener completionListener = null;
	private String source			= null;
	private int videoWidth;
	private int videoHeight;
	private boolean videoSizeKnown	= false;
	private boolean prepared 		= false;
	/**
	 * Player volume restored by unmute; it is 0.5 until the device level is first read.
	 */
	private float volume			= 0.5f;
	private TextView timeView		= null;		// 시간 표시 텍스트 뷰
	private ImageButton playButton 	= null;
	private ImageButton stopButton 	= null;

	private float viewWidth, viewHeight;
	private float hitLeft, hitTop, hitRight, hitBottom;
	/**
	 * Handler bound to the looper of the thread that constructs the view; it carries both timers.
	 */
	private Handler progressHandler	= new VideoProgressHandler(this);
}
