/*
 * Fetches and displays full-screen ads per slot id. prepareInterstitialAd2 checks a saved
 * interval, records an InterstitialAdRequest as the slot's active task, and asks the client for a
 * banner through an InterstitialCallback holding that request's id. showInterstitialAd2 either
 * shows a pending request at once or claims the active one and waits. show then picks one of four
 * popup view classes from the ad's type, frame id and scale factor.
 */
package com.tnkfactory.ad;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 전체화면 광고를 관리하는 광고 관리 클래스
 */
public final class InterstitialAdManager extends InterstitialAdManager2 {
	
	InterstitialAdManager(AdService service, AdRequestInfo requestInfo) {
		super(service, requestInfo);
	}

	public final void prepareInterstitialAd2(Activity context, String slotId, TnkAdListener listener) {
		boolean canceled;

		// 간격 체크
		SharedPreferences pref = context.getSharedPreferences("__tnk_ad__", Context.MODE_PRIVATE);
		// Missing keys read as 0, so a slot with no saved time passes either check below.
		long last = pref.getLong("__tnk_fadlast_" + slotId, 0);
		long nsec = context.getSharedPreferences("__tnk_ad__", Context.MODE_PRIVATE).getLong("__tnk_fadnsec_" + slotId, 0);
		if (nsec < 0) {
			// 하루에 한번
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
			String tod = sdf.format(new Date());
			String oth = sdf.format(new Date(last));
			// A negative interval means once per calendar day: go ahead only when today's yyyyMMdd
			// in the default time zone differs from that of the last time.
			canceled = !tod.equals(oth);
			
		} else {
			// 밀리세컨드 만머느 간격으로 보여주기
			long now = System.currentTimeMillis();
			// Otherwise go ahead only after more than nsec milliseconds. For example, nsec 60000
			// with the last time 30000 ms ago gives false, and the call fails with -4; canceled
			// being true is the go-ahead case.
			canceled = (now - last > nsec);
		}
		
		if (!canceled) {
			Logger.d("prepareInterstitialAd() : interval check and canceled.");
			if (listener != null) listener.onFailure(-4);
			return;
		}

		// Only one fetch per slot may be in flight, so a repeat prepare call during that time also
		// fails with -4.
		if (adStore.findActiveTag(slotId) != null) {
			Logger.d("prepareInterstitialAd() : previous ad-fetching not completed.");
			if (listener != null) listener.onFailure(-4);
			return;
		}
		
		Logger.d("prepareInterstitialAd() : ad-fetching from server.");
		InterstitialAdRequest interstitial = new InterstitialAdRequest(this, slotId);
		interstitial.listener = listener;
		// Stored before the request goes out, so a show call made during the fetch can find and
		// claim it.
		adStore.addActiveTask(interstitial);

		int request = TnkHelper.getAdSlot(context);
		client.requestCampaignBanner(context, request, slotId, new InterstitialCallback(this, interstitial.getId()));
	}
	
	public final void showInterstitialAd2(Activity context, String slotId, TnkAdListener listener, long timeout) {
		if (adStore.findActiveTag(slotId) == null && adStore.findPendingTag(slotId) == null) {
			if (listener != null) listener.onFailure(-5);
			return;
		} 

		if (adStore.findPendingTag(slotId) != null) {
			showLoadedAd(context, (InterstitialAdRequest)adStore.takePendingTask(slotId), listener);
			return;
		} 
		
		activity = context;
		InterstitialAdRequest interstitial = (InterstitialAdRequest)adStore.claimActiveTask(slotId, listener);
		if (interstitial != null) {
			Logger.d("showInterstitialAd() : wait until ads arrives.");
			// The request itself is the Runnable posted after timeout milliseconds; a timeout of 0
			// or less posts nothing.
			if (timeout > 0) {
				handler.postDelayed(interstitial, timeout);
			}
		} else {
			// A null claim falls back to the pending store, and showLoadedAd reports -5 if that is
			// empty too.
			Logger.d("showInterstitialAd() : retry...");
			showLoadedAd(context, (InterstitialAdRequest)adStore.takePendingTask(slotId), listener);
		}
	}

	public final boolean isAdReady(String slotId) {
		return adStore.findPendingTag(slotId) != null;
	}

	public final boolean isReady() {
		return isAdReady(null);
	}
	
	private void showLoadedAd(Activity context, InterstitialAdRequest interstitial, TnkAdListener listener) {
		if (interstitial == null) {
			if (listener != null) listener.onFailure(-5);
			return;
		}
		
		// A listener given at show time replaces the one saved at prepare time; null keeps the
		// saved one.
		if (listener != null) interstitial.listener = listener;
		
		// A missing item or an app id of 0 counts as no ad and fails with -1.
		if (interstitial.interstitialAd == null || interstitial.interstitialAd.getAppId() == 0) {
			Logger.d("showInterstitialAd() : no ad from server.");
			if (interstitial.listener != null) interstitial.listener.onFailure(-1);
		
		} else {
			Logger.d("showInterstitialAd() : show-up now.");
			show(context, interstitial.interstitialAd, interstitial.listener);
		}
	}

	/**
	 * 광고 팝업을 처리한다.
	 */
	@Override
	protected final void show(Activity context, InterstitialAdItem interstitialAd, TnkAdListener listener) {
		Bitmap image = interstitialAd.fadImage;
		if (image == null) {
			Logger.d("popupInterstitialAd() failed : no image");
			if (listener != null) listener.onFailure(-2);
			return;
		}

		int[] sizes = TnkHelper.getScreenSize(context);
		int screenWidth = sizes[0];
		int screenHeight = sizes[1];
		int mul = sizes[2];
		int popupWidth, popupHeight;
		if (mul == 1) {
			popupWidth = screenWidth;
			popupHeight = popupWidth;
		} else {
			popupHeight = (int)(screenHeight * 0.92);
			popupWidth = (int)(popupHeight * 1.1);
		}

		// The views size themselves from the screen, which they take as height by width, so the
		// popup size above is not what they are given.
		popupHeight = screenWidth;
		popupWidth = screenHeight;
		
		int type = interstitialAd.frameId;
		// Frame id 10 zeroes the scale factor, which for a CPC ad selects AdLayout below.
		if (type == 10) {
			interstitialAd.scaleFactor = 0;
		}

		InterstitialAdView2 layout = null;
		if (interstitialAd.adType == 1) {
			// ppi
			Logger.d("popupIntestitialAd for PPI");
			// PPI ads with frame id 0 or 100 use the text layout, whose view id 5 gets the action
			// text; any other frame id uses PpiInterstitial.
			if (type == 0 || type == 100) {
				TextInterstitial text = TextInterstitial.create(context, popupWidth, popupHeight);
				text.setImage(image);
				String msg = interstitialAd.getActionText(context);
				TextView desc =  (TextView)text.findViewById(5);
				if (desc != null) desc.setText(msg);
				text.setSubImage(interstitialAd.frameImage);
				layout = text;

			} else {
				PpiInterstitial ppi = PpiInterstitial.create(context, popupWidth, popupHeight, interstitialAd.scaleFactor);
				ppi.setImage(image);
				ppi.setActionString(interstitialAd.getActionString(context));
				ppi.setImages(interstitialAd.frameImage, interstitialAd.closeImage);
				layout = ppi;
			}

		} else {
			// cpc
			Logger.d("popupIntestitialAd for CPC");
			// Scale factors 1 to 511 pick InterstitialPopupView, which reads them as bit fields;
			// for example, 21 is variant 1, orientation 1, colour scheme 1. Any other value picks
			// AdLayout.
			if (interstitialAd.scaleFactor > 0 && interstitialAd.scaleFactor < 512) {
				InterstitialPopupView layout3 = InterstitialPopupView.create(context, popupWidth, popupHeight, interstitialAd.scaleFactor);
				layout3.setMainImage(image);
				layout3.setSubImage(interstitialAd.frameImage);
				layout = layout3;
			} else {
				AdLayout layout2 = AdLayout.create(context, popupWidth, popupHeight, interstitialAd.scaleFactor);
				layout2.setPrimaryBitmap(image);
				layout2.setBitmaps(interstitialAd.frameImage, interstitialAd.closeImage);
				layout = layout2;
			}
		}

		callback.prevAppId = interstitialAd.getAppId();
		
		layout.setAdItem(interstitialAd);
		layout.detachFromParent();
		layout.setListener(listener);
		layout.setAnimationType(interstitialAd.fadInEffect, interstitialAd.fadOutEffect);
		layout.show(context);
	}	
}
