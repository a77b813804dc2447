/*
 * Abstract interstitial view driven by an image ad item. A click counts only after clickDelay ms
 * have passed since shownTime. It then sets closeReason 1 and acts on actionId: 0 opens the click
 * URL and removes the view, while 2 and 1 show a progress dialog and start a worker thread whose
 * handler finishes the market step. detachFromParent reports an impression on a new thread when
 * appId is nonzero.
 */
package com.tnkfactory.ad;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

public abstract class InterstitialAdView2 extends InterstitialAdView implements View.OnClickListener {

	/**
	 * Decoded once when the class loads and shared by every logo button.
	 */
	private static final Bitmap MINT_LOGO = BitmapFactory.decodeByteArray(EmbeddedBinaryData.data, 0, EmbeddedBinaryData.data.length);
	
	protected ImageAdItem adItem = null;
	
	ImageButton logoButton = null;

    InterstitialAdView2(final Context context) {
        super(context);
    }
    
    public final void setAdItem(InterstitialAdItem adItem){
		this.adItem = adItem;
	}

	public final void detachFromParent(){
		if(adItem!=null&&adItem.appId!=0){
			new ImpressionThread(this).start();
		}
	}

	@Override
	public void onClick(View v) {
		// Example: with clickDelay 1000, a click 400 ms after shownTime is ignored and closeReason
		// stays unchanged.
		if((System.currentTimeMillis() - shownTime) < adItem.clickDelay){
			return;
		}
		
		closeReason = 1;

		handleClick();
	}
	
	protected void handleClick() {
		if (adItem.actionId == 0) { // 웹 페이지 이동
			// A URL starting with "empty" counts as no link, but the view is still removed.
			if (adItem.clickUrl != null && !adItem.clickUrl.startsWith("empty")) {
				try {
					Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(adItem.clickUrl));
					context.startActivity(i);
				} catch (Exception e) {
					Logger.e("error while moving on click url : " + adItem.clickUrl
							+ ", exception = " + e.toString());
				}
			}
			removeFromParent();
		}
		else if(adItem.actionId == 2){ // 마켓 연동
			showProgressDialog(context);

			MarketHandler mHandler = new MarketHandler(this);
			new MarketThread(this, mHandler).start();
		}
		else if(adItem.actionId == 1){ // 다운로드 광고
			showProgressDialog(context);

			DownloadHandler uHandler = new DownloadHandler(this);
			new DownloadThread(this, uHandler).start();
		}
	}
	
	protected final void addLogoButton(final int orgWidth, final int orgHeight) {
		if (!TnkStyle.AdInterstitial.showTnkLogo) {
            return;
        }
		
		logoButton = new ImageButton(context);
		RelativeLayout.LayoutParams params = null;
		final float w, h;
		// Example: a landscape 1000x600 screen gives w = 51.6, so the logo is 51x23 px, since
		// (int)(51.6*0.45) = 23; portrait uses the larger factor.
		if (orgWidth > orgHeight) {
			w = h = orgWidth * 0.0516f;
		} else {
			w = h = orgWidth * 0.0833f;
		}
		
		int width = (int)(w);
		int height = (int)(h * 0.45f);
		params = new RelativeLayout.LayoutParams(width, height);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		// A negative margin of half the width puts the left half of the logo outside the parent
		// until LogoClickListener resets the params.
		params.leftMargin = (int)(width * -0.5);
		logoButton.setLayoutParams(params);


		TnkHelper.setBackground(logoButton, new BitmapDrawable(getContext().getResources(), MINT_LOGO));
		logoButton.setOnClickListener(new LogoClickListener(this));

        addView(logoButton);
    }
}
