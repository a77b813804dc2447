package com.tnkfactory.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The library's start: builds the store and sets its parts going. The host calls init once its
 * application or first activity is up; the other methods hand the host's calls on to the parts.
 */
public final class AdSession {

	private static Handler uiHandler = null;
	private static boolean started = false;

	/** Makes the handler that posts the library's screens on the UI thread. */
	public static synchronized void prepare() {
		if (uiHandler == null) uiHandler = new Handler(Looper.getMainLooper());
	}

	/** Builds the store and, once per process, counts the launch and sends the start report. */
	public static synchronized void init(Context context) {
		prepare();
		AdDataStore store = AdDataStore.getInstance(context);
		if (started) return;
		started = true;
		new AppStartThread(store.getService(), context.getApplicationContext(), false, null, null).start();
	}

	/** Shows the ad wall as a panel over the activity; a null layout gives the built-in one. */
	public static void showAdList(Activity activity, TnkLayout layout, String title, TnkAdListener listener) {
		post(new AdListViewShower(layout, activity, title, listener));
	}

	/** Shows the ad-list dialog; with a button, message is its text and buttonText its label. */
	public static void showAdListDialog(Activity activity, boolean withButton, TnkAdListener listener, String title,
		String message, String buttonText) {
		post(new AdDialogShower(activity, withButton, listener, title, message, buttonText));
	}

	/** Fetches an interstitial for the slot; the listener hears onLoad or onFailure. */
	public static void prepareInterstitialAd(Activity activity, String slot, TnkAdListener listener) {
		AdDataStore.getInstance(activity).getInterstitialManager().prepareInterstitialAd2(activity, slot, listener);
	}

	/** Shows the slot's interstitial, waiting up to timeout ms (0: without limit) while it loads. */
	public static void showInterstitialAd(Activity activity, String slot, TnkAdListener listener, long timeout) {
		if (timeout > 0) post(new DelayedInterstitialAdShower(activity, slot, listener, timeout));
		else post(new InterstitialAdShower().configure(activity, slot, listener));
	}

	/** Fetches a video ad for the placement and downloads its video; the listener hears onLoad or onFailure. */
	public static void loadVideoAd(Activity activity, String placement, VideoAdListener listener) {
		AdDataStore.getInstance(activity).getVideoManager().loadVideoAd(activity, placement, listener, false);
	}

	public static void showVideoAd(Activity activity, String placement, VideoAdListener listener, boolean allowSkip) {
		post(new VideoAdShower(activity, placement, listener, allowSkip));
	}

	private static void post(Runnable shower) {
		prepare();
		uiHandler.post(shower);
	}

	/** Saves the user's gender and birth year; the next request carries them. */
	public static void setUserInfo(Context context, TnkCode gender, int birthYear) {
		AdStorage.saveUserInfo(context, gender == null ? null : gender.getCode(), birthYear);
		AdRequestInfo info = AdDataStore.getInstance(context).getService().requestInfo;
		info.userSex = null;
		info.userBirth = -1;
	}

	/** Unread point notices; -1 on failure. Blocks: call it off the UI thread. */
	public static int fetchUnreadCount(Context context) {
		return AdDataStore.getInstance(context).getService().fetchUnreadCount(context);
	}

	/** The point record {points, count}; {0, -1} on failure. Blocks: call it off the UI thread. */
	public static long[] fetchPointRecord(Context context, int dateOffset, String type) {
		return AdDataStore.getInstance(context).getService().fetchPointRecord(context, dateOffset, type);
	}

	public static void requestPointRecord(Context context, int dateOffset, String type, ServiceCallback callback, boolean showProgress) {
		AdDataStore.getInstance(context).getService().requestPointRecord(context, dateOffset, type, callback, showProgress);
	}

	/** The number of campaigns; 0 on failure. Blocks: call it off the UI thread. */
	public static int getCampaignCount(Context context, String type) {
		return AdDataStore.getInstance(context).getService().getCampaignCount(context, type);
	}

	public static void requestCampaignCount(Context context, String type, ServiceCallback callback, boolean showProgress) {
		AdDataStore.getInstance(context).getService().requestCampaignCount(context, type, callback, showProgress);
	}

	/** Claims the rewards of joined, installed apps: {apps, points}. Blocks: call it off the UI thread. */
	public static int[] countPendingRewards(Context context) {
		return AdDataStore.getInstance(context).getService().countPendingRewards(context);
	}

	/** Claims the rewards of joined, installed apps and calls back with {apps, points}. */
	public static void requestInstalledRewards(Context context, ServiceCallback callback, boolean showProgress) {
		AdDataStore.getInstance(context).getService().requestInstalledRewards(context, callback, showProgress);
	}

	/** Counts the rewards still to be earned and calls back with {apps, points}. */
	public static void requestPendingRewards(Context context, ServiceCallback callback, boolean showProgress) {
		AdDataStore.getInstance(context).getService().requestPendingRewards(context, callback, showProgress);
	}
}
