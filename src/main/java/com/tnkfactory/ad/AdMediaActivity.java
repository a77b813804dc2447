/*
 * Plays a full-screen video ad and then shows an end card for the advertised app. onCreate reads
 * the AdItem and options from the launching intent and copies the static listener and reward
 * handler that callers set beforehand. It then either builds the player or, when the ad's app id
 * equals a value kept in the "__tnk_ad__" preferences, goes straight to the end card. onCompletion
 * marks the video done, stores the app id, and then either refreshes (actionId 1) or reports a
 * click and shows the end card. close and handleAction both notify the listener, may request the
 * next video when repeat is "Y", and store 0 as the played app id.
 */
package com.tnkfactory.ad;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Serves as its own MediaPlayer completion listener; buildVideoLayout registers it on the player
 * view.
 */
public class AdMediaActivity extends Activity implements MediaPlayer.OnCompletionListener {

	// app variable
	AdItem adItem = null;
	/**
	 * These defaults stay unless the intent carries a VideoAdItem, which overwrites all four
	 * fields in onCreate.
	 */
	int logicId = 1;
	int imgId = 0;
	String clickUrl = null;
	String viewUrl = null;
	/**
	 * Replaced by the intent extra in onCreate, so it may become null; every check uses
	 * "Y".equals(repeat), which is false for null.
	 */
	String repeat = "N";
	String name = null;
	private String videoUrl = null;
	
	// variable
	private static VideoAdListener videoListener = null;
	RelativeLayout rootLayout = null;
	VideoPlayerView videoView = null;
	private TextView infoText = null;
	private ImageButton muteButton = null;
	private ImageButton closeButton = null;
	AdOverlayView endCardView = null;
	Bitmap endCardImage = null;
	/**
	 * True once the video has played to the end or was skipped at start; it changes what
	 * onBackPressed and a repeated onCompletion do.
	 */
	private boolean completed = false;
	VideoAdListener listener = null;
	/**
	 * Follows the same pattern as videoListener: it is copied into rewardHandler during onCreate.
	 */
	private static VideoAdManager defaultRewardHandler = null;
	VideoAdManager rewardHandler = null;
	ProgressDialog progressDialog = null;
	AdService adManager = null;
	/**
	 * Created with the activity on the main thread, so it is bound to the main looper; the end
	 * card receives it through setHandler.
	 */
	Handler handler = new Handler();


	public static void setVideoListener(VideoAdListener listener) {
		videoListener = listener;
	}

	public static void setRewardHandler(VideoAdManager handler) {
		defaultRewardHandler = handler;
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		

		//	Set full screen
		if (Build.VERSION.SDK_INT > 11) {
			// The theme is set before setContentView so the full-screen style applies to the root
			// layout.
			setTheme(android.R.style.Theme_Holo_Light_NoActionBar_Fullscreen);
		} else {
			setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		}
	
		// set not dim
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Root layout
		ViewGroup.LayoutParams rootParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

	
		// --------------------------------------------------------------------
		// Root layout
		// --------------------------------------------------------------------
		rootLayout = new RelativeLayout(this);
		rootLayout.setLayoutParams(rootParams);
		// The root layout is installed before any early finish; later screens replace its children
		// rather than the content view itself.
		setContentView(rootLayout);


		// 1. Get intent object
		Intent intent = getIntent();
		// 2. Restore ad item and options
        adItem = intent.getParcelableExtra("extra_aditem");
		repeat = intent.getStringExtra("extra_repeat");
		name = intent.getStringExtra("extra_name");
		
		if (adItem instanceof VideoAdItem) {
			VideoAdItem videoAdItem = (VideoAdItem) adItem;
			// Only a VideoAdItem carries these fields; for any other AdItem the field defaults
			// remain.
			logicId = videoAdItem.logicId;
			imgId = videoAdItem.imgId;
			clickUrl = videoAdItem.clickUrl;
			viewUrl =  videoAdItem.viewUrl;
		}
		
		// finish() does not stop onCreate, so return right after it when there is no video URL.
		if (adItem.videoUrl == null) {
			finish();
			return;
		}
		
		// The static values are read only after the video URL check, so an activity that finishes
		// at once never notifies the listener.
		listener = videoListener;
		rewardHandler = defaultRewardHandler;

		adManager = AdDataStore.getInstance(this).getService();
		
		videoUrl = adItem.getVideoUrl();
		
		if (adItem.actionId != 1) {
			new AdMediaOpenReportThread(this).start();
		}
		
		if (listener != null) {
			listener.onShow();
		}
		
		if (name != null) {
			AdStorage.saveVideoName(this, name);
		}
		
		// skip the video if it was already played for this app
		if (adItem.getAppId() == getSharedPreferences("__tnk_ad__", Context.MODE_PRIVATE).getLong("__tnk_40019_", 0L)) {
			// Setting completed here makes the back key close the activity directly, because on
			// this path no view with id 200 is ever added.
			completed = true;
			showEndCard();
		} else {
			buildVideoLayout();			
		}
		
		AdItem adItem = this.adItem;
		AdMediaActivity activity = this;
		if (adItem.getFeatureImageUrl() != null) {
			new AdMediaImageLoadThread(activity, adItem).start();
		}		
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		
	}
	
	// key return check.
	@Override
	public void onBackPressed() {
		// Id 200 is the player view from buildVideoLayout. After the video ends it is still on
		// screen, so the first back press swaps to the end card; showEndCard removes the player,
		// so the next press closes.
		if (completed && findViewById(200) != null) {
			showEndCard();
		} else {
			close();
		}
	}

	@Override
	public void onCompletion(MediaPlayer pro) {
		
		// A second completion only redisplays the end card and skips storing, reporting and the
		// listener call.
		if (completed) {
			showEndCard();
			return;
		}
		completed = true;
		
		// Stored before the branch; close and handleAction later store 0 through the same call.
		AdStorage.savePlayedAppId(this, adItem.getAppId());
	
		// For actionId 1 the end card is not shown here; a progress dialog stays up while the
		// refresh thread runs with AdMediaHandler.
		if (adItem.actionId == 1) {
			AdMediaActivity activity = this;
			activity.showProgressDialog();
			
			AdMediaHandler messageHandler = new AdMediaHandler(activity);
			new AdMediaRefreshThread(activity, messageHandler).start();
		} else {
			new AdMediaClickReportThread(this).start();
			showEndCard();			
		}
		
		if (listener != null) {
			// Always passes false, whichever branch ran above.
			listener.onVideoCompleted(false);
		}
	}
	
	/**
	 * Used by onBackPressed; it reports close type 0, whereas handleAction reports 1.
	 */
	final void close() {
		
		if (listener != null) {
			listener.onClose(0);
		}			
		
		// Requests the next video before finishing, only when repeat is "Y" and both a name and a
		// reward handler are present; the final true is passed unchanged to loadVideoAd.
		if ("Y".equals(repeat)) {
			if (name != null && rewardHandler != null) {
				rewardHandler.loadVideoAd(this, name, listener, true);
			}
		}
		
		// Every close resets the stored played app id to 0.
		AdStorage.savePlayedAppId(this, 0);
		finish();
	}
	
	final void buildVideoLayout() {
	      
	      AdDataStore adStore = AdDataStore.getInstance(this);

	      adStore.refresh();
	      int videoW = RelativeLayout.LayoutParams.MATCH_PARENT;
	      int videoH = RelativeLayout.LayoutParams.MATCH_PARENT;
	      // detmine video screen size
	      int[] screenSize = TnkHelper.getScreenSize(this);
	      float screenW = screenSize[0];
	      float screenH = screenSize[1];

	      // Ratios below 1.5 get a 16:9 box across the full width; e.g. a 1080x1920 screen gives
	      // 1080x607 (1080*9/16 = 607.5, truncated). A 1920x1080 screen has ratio 1.78, so the
	      // video stays MATCH_PARENT in both directions.
	      if (screenW / screenH < 1.5f) {
	         videoW = (int)screenW;
	         videoH = (int)(screenW * 9 / 16);
	      }
	      
	      // calculate control ratio...
	      float buttonW = screenW * 0.06f;
	      float buttonH = buttonW * 0.60f;
	      
	      // [0],[1] control frame size, [2],[3] button size, [4],[5] video size
	      int[] presets = new int[20];
	      presets[0] = (int) (buttonW + 0.5f);
	      presets[1] = (int) (buttonW + 0.5f);
	      presets[2] = (int) (buttonH + 0.5f);
	      presets[3] = (int) (buttonH + 0.5f);
	      presets[4] = videoW;
	      presets[5] = videoH;
	      
	      // ---------------------------------------------------------
	      // Container for video play activity

	      RelativeLayout.LayoutParams videoParams = new RelativeLayout.LayoutParams(
	            presets[4], presets[5]);
	      videoParams.addRule(RelativeLayout.CENTER_IN_PARENT);
	      videoView = new VideoPlayerView(this);
	      // This id is what onBackPressed looks for to tell that the player is still showing.
	      videoView.setId(200);
	      videoView.setLayoutParams(videoParams);
	      videoView.setCompletionListener(this);
	      videoView.setSource(videoUrl);
	      // Receives the full screen size, not the possibly reduced 16:9 box given in videoParams.
	      videoView.setSize(screenSize[0], screenSize[1]);
	        
	      // ---------------------------------------------------------
	      // Control Setting
	      // video time position.
	      RelativeLayout.LayoutParams controlParams = new RelativeLayout.LayoutParams(
	            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	      controlParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	      controlParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
	      controlParams.leftMargin = 5;

	      infoText = new TextView(this);
	      infoText.setLayoutParams(controlParams);
	      infoText.setTextColor(Color.WHITE);
	      infoText.setTextSize(14);

	      // Mute button
	      int controlWidth = presets[0];
	      int controlHeight = presets[1];
	      int muteWidth = presets[2];
	      int muteHeight = presets[3];
	      
	      RelativeLayout.LayoutParams frameParams = null;    
	           
	      frameParams = new RelativeLayout.LayoutParams(controlWidth, controlHeight);
	      frameParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	      frameParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	      RelativeLayout controlFrame = new RelativeLayout(this);
	      controlFrame.setLayoutParams(frameParams);
	      
	      RelativeLayout.LayoutParams buttonParams = null;

		  buttonParams = new RelativeLayout.LayoutParams(muteWidth, muteHeight);
	      buttonParams.addRule(RelativeLayout.CENTER_IN_PARENT);
	      // Function button on controller
	      muteButton = new ImageButton(this);
	      muteButton.setLayoutParams(buttonParams);
	      muteButton.setBackgroundColor(Color.TRANSPARENT);      
	      muteButton.setScaleType(ImageView.ScaleType.FIT_XY);
	      muteButton.setPadding(0, 0, 0, 0);
	      muteButton.setTag(1);   // current sound volume... 1(default)
	    
	      muteButton.setImageBitmap(AdImageCache.getCoinBitmap());
	      muteButton.setOnClickListener(new AdMediaToggleClickListener(this));
	      controlFrame.addView(muteButton);

	      // Container for close function 
	      int closeWidth = presets[2];
	      int closeHeight = presets[3];
	      buttonParams = null;
	      buttonParams = new RelativeLayout.LayoutParams(closeWidth, closeHeight);
	      buttonParams.addRule(RelativeLayout.CENTER_IN_PARENT);
	      closeButton = new ImageButton(this);
	      closeButton.setLayoutParams(buttonParams);
	      closeButton.setBackgroundColor(Color.TRANSPARENT);
	      closeButton.setScaleType(ImageView.ScaleType.FIT_XY);
	      closeButton.setPadding(0, 0, 0, 0);

		  frameParams = new RelativeLayout.LayoutParams(controlWidth, controlHeight);
	      frameParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
	      frameParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	      RelativeLayout closeFrame = new RelativeLayout(this);
	      closeFrame.setLayoutParams(frameParams);
	      closeButton.setImageBitmap(AdImageCache.getLogoBitmap());
	      closeButton.setOnClickListener(new AdMediaBackClickListener(this));
	      closeFrame.addView(closeButton);

	        // Hands the time text and both buttons to the player view; the views are created above
	        // but only added to the layout below.
	        videoView.setTimeView(infoText);
	        videoView.setPlayButton(muteButton);
	        videoView.setStopButton(closeButton);

	      // Clears any earlier children, such as an end card, so that only the player and its
	      // three control views remain.
	      rootLayout.removeAllViews();
	      
	      // add player view and controls
	      rootLayout.addView(videoView);
	      rootLayout.addView(infoText);	      
	      rootLayout.addView(controlFrame);
	      rootLayout.addView(closeFrame);	      
	}
	
	final void showEndCard() {
				
		// A new overlay is built on each call, so the back key or a second completion rebuilds the
		// end card rather than reusing the old one.
		endCardView = AdOverlayView.create(this);
		endCardView.setId(300);
		endCardView.setHandler(handler);
		
		// Child ids 7, 8 and 4 select the primary, secondary and retry views; each listener is
		// attached only when the overlay contains that view.
		ImageButton primaryButton = (ImageButton) endCardView.findViewById(7);
		if (primaryButton != null) {
			primaryButton.setOnClickListener(new AdMediaPrimaryClickListener(this));			
		}
		ImageButton secondaryButton = (ImageButton) endCardView.findViewById(8);
		if (secondaryButton != null) {
			secondaryButton.setOnClickListener(new AdMediaSecondaryClickListener(this));
		}
		View retryView = endCardView.findViewById(4);
		if (retryView != null) {
			retryView.setOnClickListener(new AdMediaRetryClickListener(this));
		}
		// Uses whatever endCardImage holds at this moment; no method in this class assigns it, so
		// it is null unless set from outside.
		endCardView.getImageView().setImageBitmap(endCardImage);
        
        ImageView iconView = (ImageView) endCardView.findViewById(3); 
        if (iconView != null) {
        	// The icon comes from IconCache, keyed by app id; ids 3, 1 and 2 are the icon, title
        	// and description, and each is filled only if present.
        	iconView.setImageBitmap(IconCache.getInstance().getBitmap(adItem.getAppId()));
        }
        
        TextView titleView = (TextView) endCardView.findViewById(1);
        if (titleView != null) {
        	titleView.setText(adItem.getTitle());
        }
        TextView descriptionView = (TextView) endCardView.findViewById(2);
        if (descriptionView != null) {
        	descriptionView.setText(adItem.getSubtitle());
        }
        // Web content ads get the "move" label and all others get the install label.
        if (adItem.isWebContents()) {
        	endCardView.setTitleText(ErrorMessages.getInstance().move);
        } else {
        	endCardView.setTitleText(ErrorMessages.getInstance().installAppButton);
        }
        
        // Removes the player (id 200) entirely, which is how onBackPressed later knows to close.
        rootLayout.removeAllViews();
        rootLayout.addView(endCardView);			
	}
	
	final void showProgressDialog() {
		
		// Prevents stacking dialogs; the field is cleared only by dismissProgressDialog, after
		// which a new dialog can be shown.
		if (progressDialog == null) {
			progressDialog = TnkHelper.showProgressDialog(this);
		}		
	}

	/**
	 * Takes the activity as an argument instead of using this; clearing the field lets
	 * showProgressDialog create a new dialog later.
	 */
	static void dismissProgressDialog(AdMediaActivity activity) {
		TnkHelper.dismissProgressDialog(activity.progressDialog);
		activity.progressDialog = null;
	}

	// closes the video and performs the ad action (market or action request)
	static void handleAction(AdMediaActivity activity) {
		// Reports close type 1, where close reports 0.
		if (activity.listener != null) {
			activity.listener.onClose(1);
		}
		AdStorage.savePlayedAppId(activity, 0L);
		if ("Y".equals(activity.repeat) && activity.name != null && activity.rewardHandler != null) {
			activity.rewardHandler.loadVideoAd(activity, activity.name, activity.listener, true);
		}
		// actionId 1 opens the market and finishes at once; any other action shows a dialog and
		// runs AdMediaLoadThread with AdMediaMarketHandler, and the activity stays open meanwhile.
		if (activity.adItem.actionId == 1) {
			activity.adItem.gotoMarket(activity, activity.rootLayout);
			activity.finish();
			return;
		}
		activity.showProgressDialog();
		AdMediaMarketHandler messageHandler = new AdMediaMarketHandler(activity);
		new AdMediaLoadThread(activity, messageHandler).start();
	}
}
