package com.tnkfactory.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Interstitial of an action ad (frame types 0 and 100): the creative over the frame image, with
 * the ad's action text (view id 5) below it.
 */
public class TextInterstitial extends InterstitialView {

	static TextInterstitial create(Context context, int width, int height) {
		TextInterstitial view = new TextInterstitial(context, width, height, 0);
		view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		view.setOnClickListener(new NoOpClickListener2());
		// Found again by InterstitialAdView.getCurrentInterstitialAdView.
		view.setId(99);
		return view;
	}

	TextInterstitial(Context context, int width, int height, int percent) {
		super(context, width, height, percent);
		float density = AdDataStore.getInstance(context).getDisplayConfig().density;
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.bottomMargin = (int) (24 * density);
		TextView text = new TextView(context);
		text.setId(5);
		text.setLayoutParams(params);
		text.setGravity(Gravity.CENTER);
		text.setTextColor(Color.WHITE);
		text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		addView(text);
		// No close image comes with these frames: the close button shows the panel close art.
		ImageButton close = (ImageButton) findViewById(2);
		close.setBackgroundColor(Color.TRANSPARENT);
		close.setImageDrawable(AdImageCache.createPressableDrawable(context));
		close.setScaleType(ImageView.ScaleType.FIT_XY);
	}

	public final void setImage(Bitmap image) {
		setPrimaryBitmap(image);
	}

	/** The frame image behind the creative. */
	public final void setSubImage(Bitmap frame) {
		((ImageView) findViewById(4)).setImageBitmap(frame);
	}
}
