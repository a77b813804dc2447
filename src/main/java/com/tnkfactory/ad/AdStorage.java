package com.tnkfactory.ad;

import android.content.Context;
import android.content.SharedPreferences;

import com.tnkfactory.framework.vo.ValueObject;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The library's records in the "__tnk_ad__" preferences: one-time report flags, join records, the
 * fallback device id and the image purge time.
 */
final class AdStorage {

	static final String REPORT_PREFIX = "__tnk_report_";
	private static final String FLAG_PREFIX = "__tnk_flag_";
	private static final long RECORD_DAYS_MILLIS = 28 * 24 * 60 * 60 * 1000L;

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("__tnk_ad__", Context.MODE_PRIVATE);
	}

	/** A random id made once and kept, for when no advertising id can be had. */
	static String getFallbackId(Context context) {
		SharedPreferences pref = prefs(context);
		String id = pref.getString("__tnk_40017_", null);
		if (id == null) {
			id = UUID.randomUUID().toString().replaceAll("-", "");
			pref.edit().putString("__tnk_40017_", id).commit();
		}
		return id;
	}

	/** The launch statistics that AppStartThread records. */
	static void appendPhoneInfo(Context context, ValueObject vo) {
		SharedPreferences pref = prefs(context);
		vo.set("lnch_cnt", pref.getInt("__tnk_40001_", 0));
		vo.set("lnch_day_cnt", pref.getInt("__tnk_40002_", 0));
		vo.set("lnch_days", pref.getInt("__tnk_40003_", 0));
		vo.set("lnch_last", pref.getLong("__tnk_40004_", 0));
		vo.set("lnch_intv", pref.getInt("__tnk_40005_", 0));
		vo.set("lnch_cont", pref.getInt("__tnk_40006_", 0));
		vo.set("lnch_elps", pref.getInt("__tnk_40007_", 0));
	}

	/** The install referrer that TnkReceiver stored, when there is one. */
	static void appendUserInfo(Context context, ValueObject vo) {
		SharedPreferences pref = prefs(context);
		int referrer = getReferrer(context);
		if (referrer > 0) vo.set("tnk_ref", referrer);
		String sessionId = pref.getString("__tnk_30016_", null);
		if (sessionId != null) vo.set("tnk_sid", sessionId);
	}

	/** The user's gender code and birth year, which AdRequestInfo.setUserInfo reads. */
	static void saveUserInfo(Context context, String gender, int birthYear) {
		SharedPreferences.Editor editor = prefs(context).edit();
		if (gender == null) editor.remove("__tnk_50001_");
		else editor.putString("__tnk_50001_", gender);
		editor.putInt("__tnk_50002_", birthYear);
		editor.commit();
	}

	static int getReferrer(Context context) {
		return prefs(context).getInt("__tnk_30013_", 0);
	}

	static boolean hasFlag(Context context, String key, int type) {
		return prefs(context).getLong(type + FLAG_PREFIX + key, 0) > 0;
	}

	/**
	 * Sets flag {type, key} and stamps the time under prefix + name (e.g. the install of a
	 * package, or the report of a referrer).
	 */
	static void setFlag(Context context, String key, int type, String prefix, String name) {
		long now = System.currentTimeMillis();
		SharedPreferences.Editor editor = prefs(context).edit();
		editor.putLong(type + FLAG_PREFIX + key, now);
		editor.putLong(prefix + name, now);
		editor.commit();
	}

	static long getReportTime(Context context, String name) {
		return prefs(context).getLong(REPORT_PREFIX + name, 0);
	}

	/** No billing service is linked in: the status stays unpaid (0) unless one was stored. */
	static int getPayStatus(Context context) {
		return prefs(context).getInt("__tnk_30014_", 0);
	}

	/** The track id that AdItem.gotoMarket stored when the user joined the ad, or null. */
	static String getJoinRecord(Context context, long appId) {
		return prefs(context).getString("0__tnk_payed_app_" + appId, null);
	}

	/** The app ids that the user hid from the wall, stored by AdHiddenSaveListener as "[id, id]". */
	static Set<Long> getHiddenItems(Context context) {
		Set<Long> ids = new HashSet<Long>();
		String stored = prefs(context).getString("__tnk_30008_", "[]");
		for (String id : stored.replaceAll("[\\[\\] ]", "").split(",")) {
			if (id.length() > 0) ids.add(Long.valueOf(id));
		}
		return ids;
	}

	static void clearHiddenItems(Context context) {
		prefs(context).edit().remove("__tnk_30008_").commit();
	}

	/**
	 * Starts the wait before the next interstitial or video load for a slot: the server's
	 * interval in seconds, kept in milliseconds (a negative interval, once a day, as it is).
	 */
	static void saveFetchInterval(Context context, String slot, long seconds) {
		prefs(context).edit().putLong("__tnk_fadlast_" + slot, System.currentTimeMillis())
			.putLong("__tnk_fadnsec_" + slot, seconds < 0 ? seconds : seconds * 1000).commit();
	}

	/** The app whose video was played to its end; 0 once the player closes. */
	static void savePlayedAppId(Context context, long appId) {
		prefs(context).edit().putLong("__tnk_40019_", appId).commit();
	}

	/** The placement of the video last shown. */
	static void saveVideoName(Context context, String name) {
		prefs(context).edit().putString("__tnk_40020_", name).commit();
	}

	static long getLastPurgeTime(Context context) {
		return prefs(context).getLong("__tnk_purge_", 0);
	}

	static void markPurged(Context context) {
		prefs(context).edit().putLong("__tnk_purge_", System.currentTimeMillis()).commit();
	}

	/** Drops install stamps older than the 28 days that the icon cache keeps. */
	static void clearExpired(Context context) {
		SharedPreferences pref = prefs(context);
		SharedPreferences.Editor editor = pref.edit();
		long base = System.currentTimeMillis() - RECORD_DAYS_MILLIS;
		for (Map.Entry<String, ?> entry : pref.getAll().entrySet()) {
			if (entry.getKey().startsWith("__tnk_install_") && entry.getValue() instanceof Long
				&& (Long) entry.getValue() < base)
				editor.remove(entry.getKey());
		}
		editor.commit();
	}
}
