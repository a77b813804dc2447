package com.tnkfactory.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;

/**
 * Activity class to show the ad list (ad wall).
 * 
 * <p>
 * This class provides UI options to show ad list.
 * You can determine style of the UI by passing TnkLayout value to the intent.
 * 
 */
public class AdWallActivity extends Activity {

	// adwall layout
	private TnkLayout layout = null;
	private String title = null;
	private AdListView adList = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
        // set full screen
		if (Build.VERSION.SDK_INT > 11) {
			setTheme(android.R.style.Theme_Holo_Light_NoActionBar);
		} else {
			setTheme(android.R.style.Theme_NoTitleBar);
		}
		
        if (savedInstanceState != null) {
        	// The saved layout is overwritten below by the intent extra, which still exists after
        	// recreation, so only the style restore has any effect.
        	layout = savedInstanceState.getParcelable("layout_saved_state");
        	TnkStyle.AdWall = savedInstanceState.getParcelable("style_saved_state");
        }
        
		// 1. Get intent
		Intent intent = getIntent();
		
		// 2. Get layout passed with the intent.
		layout = (TnkLayout) intent.getParcelableExtra("extra_adlist_layout");
		
		title = intent.getStringExtra("extra_adwall_title");

		if (layout != null) {
			adList = AdListView.inflate(this, layout);
		} else {
			adList = AdListView.inflate(this, false);
		}
		
		if (title != null) {
			adList.setTitle(title);
		}
		
		// 3. Set content view
		setContentView(adList);
		adList.loadAdList(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The layout is optional and the default wall is used when it is null, but the style is
		// always saved.
		if (layout != null) {
			outState.putParcelable("layout_saved_state", layout);	
		}
		outState.putParcelable("style_saved_state", TnkStyle.AdWall);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferences adStore = getSharedPreferences("__tnk_ad__", Context.MODE_PRIVATE);

		// Forces a full reload when the flag is set. Otherwise it reloads only if the data is
		// older than 10 minutes (600000 ms) and just updates otherwise.
		if (adStore.getBoolean("__tnk_30006_", false)) {
			adList.loadAdList(this);
		} else {
			long updateTime = adStore.getLong("__tnk_30007_", 0);
			long duration = System.currentTimeMillis() - updateTime;
			if (duration > 10 * 60 * 1000) {
				adList.loadAdList(this);
			} else {
				adList.updateAdList();
			}
		}
	}	
}
