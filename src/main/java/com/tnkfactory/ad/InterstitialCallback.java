package com.tnkfactory.ad;

import android.content.Context;

import com.tnkfactory.framework.vo.ValueObject;

/**
 * 서버 호출 콜백.
 * 
 */
public final class InterstitialCallback extends ServiceCallback {

	private int adId = -1;
	final InterstitialAdManager2 outer;

	public InterstitialCallback(InterstitialAdManager2 o2, int id) {
		outer = o2;
		adId = id;
	}
	
	@Override
	public final void onReturn(Context context, Object result) {
		// Removing the request from adStore is the claim on it: if a timeout already removed it,
		// this returns null and the late result is dropped.
		InterstitialAdRequest r = (InterstitialAdRequest) this.outer.adStore.remove(this.adId);
		if (r == null) {
			Logger.debug("showInterstitial() canceled by timeout");
			return;
		}
		
		// Cancels the pending timeout runnable so it cannot fire after the result has been
		// handled.
		this.outer.handler.removeCallbacks(r);

		Logger.debug("prepareInterstitialAd() : ad-fetching completed.");
		r.interstitialAd = new InterstitialAdItem((ValueObject) result);

		// 서버 데이터 캐싱
		String logicName = null;
		// An appId of 0 or less means the server returned no ad, which is reported as failure -1.
		if (r.interstitialAd != null && r.interstitialAd.getAppId() > 0 ) {
			logicName = r.interstitialAd.logicName;
			if (logicName != null) {
				AdStorage.saveFadDuration(context, logicName, r.interstitialAd.fadDurationSec);
				AdStorage.saveLogicName(context, logicName);
			}

			// An ad without its image is treated as a failure (-2); lastRequestTime is reset so
			// the next attempt asks the server again.
			if (r.interstitialAd.fadImage == null) {					
				this.outer.config.lastRequestTime = 0L; // forces refresh on next attempt.
				if (r.listener != null) {
					r.listener.onFailure(-2);
				}
				return;
			}
			
			if (r.popup) { // 즉시 팝업
				try {
					this.outer.show(this.outer.activity, r.interstitialAd, r.listener);
				} catch (Exception e) {
					String msg = e.getMessage() == null ? e.toString() : e.getMessage();
					Logger.error("popupInterstitialAd() : " + msg);
				}
			}								
			else {
				// The request is put back in adStore so a later show call can find the prepared ad
				// by its id.
				this.outer.adStore.add(r);
				if (r.listener != null) {
					r.listener.onLoad();
				}
			}
		} 
		else { // no ads
			Logger.debug("prepareInterstitialAd() : no ads from server.");
			this.outer.config.lastRequestTime = 0L; // forces refresh on next attempt.
			if (r.listener != null) {
				r.listener.onFailure(-1);
			}
		}
	}

	@Override
	public final void onError(Context context, Throwable e) {
		Logger.debug("prepareInterstitial() error from server : " + e.toString());
		// The reset happens before the timeout check, so even a late error forces a fresh request
		// next time.
		this.outer.config.lastRequestTime = 0L; // forces refresh on next
												// attempt.
		
		InterstitialAdRequest r = (InterstitialAdRequest) this.outer.adStore.remove(this.adId);
		if (r == null) {
			Logger.debug("showInterstitial() canceled by timeout");
			return;
		}
		
		this.outer.handler.removeCallbacks(r);

		if (r.listener != null) {
			r.listener.onFailure(-9);
		}
	}
}
