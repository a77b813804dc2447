/*
 * Abstract base for interstitial managers. It gives subclasses a request queue and a Handler bound
 * to the constructing thread's looper, and leaves showing an ad item in an activity to the
 * subclass.
 */
package com.tnkfactory.ad;

import android.app.Activity;
import android.os.Handler;

/*
 * 전면 광고 매니저 추상 클래스
 */

public abstract class InterstitialAdManager2 extends AdComponent {

	protected AdRequestQueue adStore = new AdRequestQueue();
	protected Handler handler = new Handler();

	InterstitialAdManager2(final AdService callback, final AdRequestInfo requestInfo){
		super(callback, requestInfo);
	}

	protected abstract void show(final Activity mainActivity, final InterstitialAdItem adItem, final TnkAdListener listener);
}
