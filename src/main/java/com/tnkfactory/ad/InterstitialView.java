/*
 * Builds the fixed layout of an interstitial: a translucent black backdrop with a centered
 * container holding a clickable primary image, a secondary image and a close button. All of them
 * are sized from the screen dimensions and a percent scale. The child ids 3 (primary), 4
 * (secondary) and 2 (close) let setPrimaryBitmap and setBitmaps find the views once images arrive,
 * and let onRelease clear them. Each bitmap passed in is kept in a field so onRelease can detach
 * it from its view and recycle it.
 */
package com.tnkfactory.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public abstract class InterstitialView extends InterstitialAdView2 {

	private Bitmap primaryBitmap = null;
	private Bitmap secondaryBitmap = null;
	private Bitmap buttonBitmap = null;

	InterstitialView(Context context, final int orgWidth, final int orgHeight, final int percent) {
		super(context);

		// ARGB color: alpha 0xa0 (160 of 255) over black, so the content behind shows through
		// dimmed.
		final int BACKCOLOR = 0xa0000000;
		this.setBackgroundColor(BACKCOLOR);

		final int ALIGN_CENTER = RelativeLayout.CENTER_IN_PARENT;
		float w, h;
		float primaryW, primaryH, secondaryW, secondaryH, linearW, linearH, closeW, closeH;
		int padding, padR;
		final int[] vals = new int[11];
		// Percent 0 means full screen: the container and both images fill the parent, and only the
		// close button is sized from the screen. Example: 720x1280 with both style scales at 1
		// gives w = 1280*0.0516*1.2 = 79.26, so the close image is 79 px with padding 7 and padR
		// 39.
		if (percent == 0) {
			vals[0] = vals[1] = vals[2] = vals[3] = vals[4] = vals[5] = ViewGroup.LayoutParams.FILL_PARENT;
			final float scale = 1.2f;
			if (orgHeight > orgWidth) {
				w = h = orgHeight * 0.0516f * scale;
			} else {
				w = h = orgHeight * 0.0833f * scale;
			}

			closeW = w * TnkStyle.AdInterstitial.closeButtonWidthScale;
			closeH = h * TnkStyle.AdInterstitial.closeButtonHeightScale;
			vals[6] = (int) (closeW + 0.5f);
			vals[7] = (int) (closeH + 0.5f);
			vals[8] = 0;
			vals[9] = (int) (closeW * 0.1f);
			vals[10] = (int) (closeW * 0.5f);

		} else {
			// R scales only the primary image: percent 1000 gives 1.0 and 500 gives 0.5.
			final float R = percent / 1000.f;
			if (orgHeight > orgWidth) {// portrait
				final float k = 1.1f;
				// Portrait example at 720x1280 with percent 1000: after rounding, the primary is
				// 903x508, the secondary 1033x652 and the container 1056x704.
				primaryW = orgHeight * 0.641f * k * R;
				primaryH = primaryW * 0.563f;
				secondaryW = orgHeight * 0.734f * k;
				secondaryH = secondaryW * 0.631f;
				w = h = orgHeight * 0.046f * 1.2f;
				linearW = orgHeight * 0.75f * k;
				linearH = linearW * 0.667f;

			} else {// landscape
				// The landscape container starts as wide as the screen height and 1.5 times as
				// tall. If it is then taller than the screen width, it is capped. Example:
				// 1000x600 gives 600x900 (no cap), while 1000x800 gives 800x1200, capped to
				// 667x1000.
				linearW = orgHeight * 1.f;
				linearH = linearW * 1.5f;
				if (linearH > orgWidth) {
					linearH = orgWidth * 1.f;
					linearW = linearH * 0.6667f;
				}
				secondaryW = linearW * 0.963f;
				secondaryH = secondaryW * 1.394f;
				primaryW = linearW * 0.782f * R;
				primaryH = primaryW * 1.501f;
				w = h = linearW * 0.085f * 1.2f;
			}
			closeW = w * TnkStyle.AdInterstitial.closeButtonWidthScale;
			closeH = h * TnkStyle.AdInterstitial.closeButtonHeightScale;

			// Adding 0.5 before the int cast rounds these positive sizes to the nearest pixel
			// instead of truncating them.
			vals[0] = (int) (primaryW + 0.5f);
			vals[1] = (int) (primaryH + 0.5f);
			vals[2] = (int) (secondaryW + 0.5f);
			vals[3] = (int) (secondaryH + 0.5f);
			vals[4] = (int) (linearW + 0.5f);
			vals[5] = (int) (linearH + 0.5f);
			vals[6] = (int) (closeW + 0.5f);
			vals[7] = (int) (closeH + 0.5f);
			vals[8] = 0;
			vals[9] = 0;
			// In this branch the edge padding is 0 and the inner padding is 0.6 of the close
			// width.
			vals[10] = (int) (closeW * 0.6f);

		}

		final int primaryW2 = vals[0];
		final int primaryH2 = vals[1];
		final int secondaryW2 = vals[2];
		final int secondaryH2 = vals[3];
		final int linearW2 = vals[4];
		final int linearH2 = vals[5];
		final int closeW2 = vals[6];
		final int closeH2 = vals[7];
		final int closeMargin = vals[8];
		padding = vals[9];
		padR = vals[10];

		// --------------------------------------------------------
		// InterstitialAdView_2에 추가되는 linearLayout
		// --------------------------------------------------------
		RelativeLayout.LayoutParams linearLayoutParams = new RelativeLayout.LayoutParams(linearW2, linearH2);
		linearLayoutParams.addRule(ALIGN_CENTER);

		RelativeLayout linearLayout = new RelativeLayout(context);
		linearLayout.setLayoutParams(linearLayoutParams);
		this.addView(linearLayout);

		// --------------------------------------------------------
		// linearLayout에 추가할 primary 이미지뷰
		// --------------------------------------------------------
		RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(primaryW2, primaryH2);
		imgParams.addRule(ALIGN_CENTER);

		ImageView primaryLayout = new ImageView(context);
		primaryLayout.setLayoutParams(imgParams);
		primaryLayout.setId(3);
		primaryLayout.setScaleType(ImageView.ScaleType.FIT_XY);
		// Only the primary image forwards clicks to onClick, which applies the click delay and the
		// ad's action.
		primaryLayout.setOnClickListener(this);
		linearLayout.addView(primaryLayout);

		// --------------------------------------------------------
		// secondary 보조 이미지의 설정, 이미지 세팅
		// --------------------------------------------------------
		RelativeLayout.LayoutParams secondaryImageParams = new RelativeLayout.LayoutParams(secondaryW2, secondaryH2);
		secondaryImageParams.addRule(ALIGN_CENTER);
		ImageView secondaryImageView = new ImageView(context);
		secondaryImageView.setLayoutParams(secondaryImageParams);
		secondaryImageView.setId(4);
		secondaryImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		linearLayout.addView(secondaryImageView);

		// --------------------------------------------------------
		// linearLayout에 추가할 close 버튼 세팅
		// --------------------------------------------------------
		RelativeLayout.LayoutParams buttonLp = new RelativeLayout.LayoutParams(closeW2 + padding + padR, closeH2 + padding + padR);
		int imagePadL, imagePadR, imagePadT, imagePadB;
		// The edge-side padding goes on the sides the button is aligned to, and padR on the sides
		// facing inward, so the larger tap margin extends into the container.
		if (TnkStyle.AdInterstitial.closeButtonAlignTop) { // TOP
			buttonLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			imagePadT = padding;
			imagePadB = padR;
		} else { // BOTTOM
			buttonLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			imagePadT = padR;
			imagePadB = padding;
		}
		if (TnkStyle.AdInterstitial.closeButtonAlignRight) { // Right
			buttonLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			imagePadL = padR;
			imagePadR = padding;
		} else { // LEFT
			buttonLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			imagePadL = padding;
			imagePadR = padR;
		}
		if (closeMargin > 0) {
			buttonLp.rightMargin = closeMargin;
			buttonLp.topMargin = closeMargin;
		}

		ImageButton closeButton = new ImageButton(context);
		closeButton.setLayoutParams(buttonLp);
		closeButton.setId(2);
		closeButton.setPadding(imagePadL, imagePadT, imagePadR, imagePadB);// l,t,r,b
		// Close clicks go to CloseClickListener2, which sets closeReason 0 before removing the
		// view.
		closeButton.setOnClickListener(new CloseClickListener2(this));
		linearLayout.addView(closeButton);
	}

	/* 크리에이티브 이미지가 로딩된 이후에 세팅 */
	public final void setPrimaryBitmap(Bitmap bmp) {
		// The bitmap is kept even if view 3 is not found, so onRelease still recycles it.
		ImageView iv = (ImageView) findViewById(3);
		if (iv != null) {
			iv.setImageBitmap(bmp);
		}
		primaryBitmap = bmp;
	}

	/*
	 * 보조 이미지와 닫기 버튼 이미지를 세팅한다
	 * 
	 * @param secondary 배경 이미지
	 * 
	 * @param box 닫기 버튼 이미지
	 */
	public final void setBitmaps(Bitmap secondary, Bitmap box) {
		ImageView iv = (ImageView) findViewById(4);
		if (iv != null) {
			iv.setImageBitmap(secondary);
		}
		ImageButton ib = (ImageButton) findViewById(2);
		if (ib != null) {
			// Clearing the default button background leaves only the supplied close image,
			// stretched with FIT_XY over the area inside the padding.
			ib.setBackgroundColor(Color.TRANSPARENT);
			ib.setImageBitmap(box);
			ib.setScaleType(ImageView.ScaleType.FIT_XY);
		}
		secondaryBitmap = secondary;
		buttonBitmap = box;
	}

	@Override
	protected final void onRelease() {
		// Each image is detached from its view before being recycled, so no view is left holding a
		// recycled bitmap. Nulling the fields makes a repeated call skip the recycle.
		ImageView iv = (ImageView) findViewById(3);
		if (iv != null) {
			iv.setImageBitmap(null);
		}
		if (primaryBitmap != null) {
			primaryBitmap.recycle();
			primaryBitmap = null;
		}

		iv = (ImageView) findViewById(4);
		if (iv != null) {
			iv.setImageBitmap(null);
		}
		ImageButton ib = (ImageButton) findViewById(2);
		if (ib != null) {
			ib.setImageBitmap(null);
		}
		if (secondaryBitmap != null) {
			secondaryBitmap.recycle();
			secondaryBitmap = null;
		}
		if (buttonBitmap != null) {
			buttonBitmap.recycle();
			buttonBitmap = null;
		}
	}
}
