package com.tnkfactory.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Interstitial of an action ad in a frame: the creative scaled by the frame's factor, the frame
 * and close images, and the ad's action string below.
 */
public final class PpiInterstitial extends TextInterstitial {

	static PpiInterstitial create(Context context, int width, int height, int percent) {
		PpiInterstitial view = new PpiInterstitial(context, width, height, percent);
		view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		view.setOnClickListener(new NoOpClickListener2());
		view.setId(99);
		return view;
	}

	private PpiInterstitial(Context context, int width, int height, int percent) {
		super(context, width, height, percent);
	}

	public void setActionString(String text) {
		((TextView) findViewById(5)).setText(text);
	}

	/** The frame image and the close button's image. */
	public void setImages(Bitmap frame, Bitmap close) {
		setBitmaps(frame, close);
	}
}
