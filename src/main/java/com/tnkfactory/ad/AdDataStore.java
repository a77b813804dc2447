package com.tnkfactory.ad;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.Locale;

/**
 * The library's one store: the request info built from the device and the host's settings, the
 * service, the interstitial and video managers, and the display metrics. The host's settings are
 * meta-data of its manifest: the app id (APP_ID), the ad server's address (SERVER_URL) and,
 * optionally, the trace switch (TRACE).
 */
final class AdDataStore {

	static final String APP_ID = "com.tnkfactory.ad.APP_ID";
	static final String SERVER_URL = "com.tnkfactory.ad.SERVER_URL";
	static final String TRACE = "com.tnkfactory.ad.TRACE";

	private static AdDataStore instance = null;

	private final Context context;
	private final AdService service;
	private InterstitialAdManager interstitialManager = null;
	private VideoAdManager videoManager = null;

	static synchronized AdDataStore getInstance(Context context) {
		if (instance == null) instance = new AdDataStore(context.getApplicationContext());
		return instance;
	}

	private AdDataStore(Context context) {
		this.context = context;
		AdRequestInfo info = new AdRequestInfo();
		Locale locale = Locale.getDefault();
		info.appPackage = context.getPackageName();
		info.osVersion = String.valueOf(Build.VERSION.SDK_INT);
		info.phoneModel = Build.MODEL;
		info.phoneOs = Build.VERSION.RELEASE;
		info.phoneNation = locale.getCountry();
		info.phoneLanguage = locale.getLanguage();
		info.screenScale = getDisplayConfig().density;
		info.fontScale = context.getResources().getConfiguration().fontScale;
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm != null) info.phoneTelco = tm.getNetworkOperatorName();
		Bundle meta = null;
		try {
			PackageManager pm = context.getPackageManager();
			info.appVersion = pm.getPackageInfo(info.appPackage, 0).versionName;
			ApplicationInfo app = pm.getApplicationInfo(info.appPackage, PackageManager.GET_META_DATA);
			meta = app.metaData;
		} catch (PackageManager.NameNotFoundException e) {
			Logger.e("host package not found " + e);
		}
		if (meta != null) {
			Object appId = meta.get(APP_ID);
			info.appCode = appId == null ? null : String.valueOf(appId);
			info.doTrace = meta.getBoolean(TRACE, false);
		}
		service = new AdService(info, new FlagStore());
		if (meta != null) service.serverUrl = meta.getString(SERVER_URL);
	}

	AdService getService() {
		return service;
	}

	/** Made on first use, on the UI thread that its handler binds to. */
	synchronized InterstitialAdManager getInterstitialManager() {
		if (interstitialManager == null) interstitialManager = new InterstitialAdManager(service, service.requestInfo);
		return interstitialManager;
	}

	/** Made on first use, on the UI thread that its handler binds to. */
	synchronized VideoAdManager getVideoManager() {
		if (videoManager == null) videoManager = new VideoAdManager(service, service.requestInfo);
		return videoManager;
	}

	DisplayMetrics getDisplayConfig() {
		return context.getResources().getDisplayMetrics();
	}

	/** Takes the current display density into the requests, before a screen is built for it. */
	void refresh() {
		service.requestInfo.screenScale = getDisplayConfig().density;
	}
}
