/*
 * Sends messages to android.util.Log under the tag "tnkad"; e always logs, while w, i, d and v log
 * only after enableLogging(true).
 */
package com.tnkfactory.ad;

import android.util.Log;

public class Logger {

	private static boolean enabled = false;

	static public void enableLogging(boolean enabled) {
		Logger.enabled = enabled;
	}

	public static void e(String msg) {
		Log.e("tnkad", msg);
	}

	public static void w(String msg) {
		if (enabled) {
			Log.w("tnkad", msg);
		}
	}

	public static void i(String msg) {
		if (enabled) {
			Log.i("tnkad", msg);
		}
	}

	public static void d(String msg) {
		if (enabled) {
			Log.d("tnkad", msg);
		}
	}

	public static void v(String msg) {
		if (enabled) {
			Log.v("tnkad", msg);
		}
	}

}
