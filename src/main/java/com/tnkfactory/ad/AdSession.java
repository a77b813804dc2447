package com.tnkfactory.ad;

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
}
