/*
 * Receives the server reply for one interstitial request id. It first takes that id's active
 * request from the owner's store, and a null request means the request already ended by timeout.
 * It cancels the request's pending runnable, builds the ad, and then shows it, queues it and calls
 * onLoad, or reports a failure. The failure codes are -1 for no ad, -2 for a missing image and -9
 * for a display or server error. Each failure path saves a fetch interval of 0 for the request's
 * tag, except an exception thrown while showing.
 */
package com.tnkfactory.ad;

import android.content.Context;

import com.tnkfactory.framework.vo.ValueObject;

/**
 * 서버 호출 콜백.
 * 
 */
public final class InterstitialCallback extends ServiceCallback {

	/**
	 * Id used to find this callback's request among the store's active tasks.
	 */
	private int adId = -1;
	final InterstitialAdManager2 outer;

	public InterstitialCallback(InterstitialAdManager2 o2, int id) {
		outer = o2;
		adId = id;
	}
	
	@Override
	public final void onReturn(Context context, Object result) {
		InterstitialAdRequest r = (InterstitialAdRequest) this.outer.adStore.takeActiveTaskById(this.adId);
		if (r == null) {
			Logger.d("showInterstitial() canceled by timeout");
			return;
		}
		
		// The request is itself a Runnable posted on the owner's handler. Removing it stops it
		// from running now that a result has arrived.
		this.outer.handler.removeCallbacks(r);

		Logger.d("prepareInterstitialAd() : ad-fetching completed.");
		r.interstitialAd = new InterstitialAdItem((ValueObject) result);

		// 서버 데이터 캐싱
		String logicName = null;
		// An app id above 0 means the server returned an ad. Anything else goes to the no-ads
		// branch.
		if (r.interstitialAd != null && r.interstitialAd.getAppId() > 0 ) {
			logicName = r.interstitialAd.logicName;
			if (logicName != null) {
				// The ad's duration in seconds is saved as the fetch interval for this tag, but
				// only when a logic name is present.
				AdStorage.saveFetchInterval(context, r.getTag(), r.interstitialAd.fadDurationSec);
			}

			// An ad without its image is treated as a failure (-2); the slot's interval is reset so
			// the next attempt asks the server again.
			if (r.interstitialAd.fadImage == null) {					
				AdStorage.saveFetchInterval(context, r.getTag(), 0); // forces refresh on next attempt.
				if (r.listener != null) {
					r.listener.onFailure(-2);
				}
				return;
			}
			
			// inUse means the caller asked to show the ad at once. Otherwise the request is stored
			// as pending and the listener is told it loaded.
			if (r.inUse) { // 즉시 팝업
				try {
					this.outer.show(this.outer.activity, r.interstitialAd, r.listener);
				} catch (Exception e) {
					String msg = e.getMessage() == null ? e.toString() : e.getMessage();
					Logger.e("popupInterstitialAd() : " + msg);
					if (r.listener != null) {
						r.listener.onFailure(-9);
					}
				}
			}								
			else {
				this.outer.adStore.addPendingTask(r);
				if (r.listener != null) {
					r.listener.onLoad();
				}
			}
		} 
		else { // no ads
			Logger.d("prepareInterstitialAd() : no ads from server.");
			AdStorage.saveFetchInterval(context, r.getTag(), 0); // forces refresh on next attempt.
			if (r.listener != null) {
				r.listener.onFailure(-1);
			}
		}
	}

	@Override
	public final void onError(Context context, Throwable e) {
		Logger.d("prepareInterstitial() error from server : " + e.toString());
		InterstitialAdRequest r = (InterstitialAdRequest) this.outer.adStore.takeActiveTaskById(this.adId);
		if (r == null) {
			Logger.d("showInterstitial() canceled by timeout");
			return;
		}
		// The interval is reset to 0 before notifying, so the next attempt for this tag asks the
		// server again.
		AdStorage.saveFetchInterval(context, r.getTag(), 0); // forces refresh on next attempt.
		
		this.outer.handler.removeCallbacks(r);

		if (r.listener != null) {
			r.listener.onFailure(-9);
		}
	}
}
