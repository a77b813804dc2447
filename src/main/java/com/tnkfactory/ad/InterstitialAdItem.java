package com.tnkfactory.ad;

import android.graphics.Bitmap;

import com.tnkfactory.framework.vo.ValueObject;

/**
 * Image ad with interstitial frame, timing and effect settings, plus bitmaps that the result
 * provides directly.
 */
public class InterstitialAdItem extends ImageAdItem {
	
	// Interstitial 광고의 style
	protected int frameId = 0;			// Frame ID
	protected int scaleFactor = 1000;	// 광고 scale-factor
	protected long fadDurationSec = 0;	// 광고 노출시간
	protected int fadInEffect = 0;		// 광고 보여주기 효과
	protected int fadOutEffect = 0;		// 광고 사라지기 효과

	// Interstitial 광고 이미지
	protected Bitmap fadImage = null;

	// Interstitial 광고 frame 이미지
	protected Bitmap frameImage = null;

	// Interstitial 광고 close 이미지
	protected Bitmap closeImage = null;

	InterstitialAdItem() {
		super();
	}

	InterstitialAdItem(ValueObject resultObject) {
		super();
		applyResult(resultObject);
	}

	@Override
	final void applyResult(ValueObject result) {
		super.applyResult(result);
		
		if (result == null || result.size() == 0) {
			return;
		}
		fadImage = (Bitmap) result.get("fad_img");
		// Unlike the parent, a missing key is not defaulted to the current value, so the
		// scaleFactor default of 1000 can be replaced.
		frameId = result.getInt("frame_id");
		scaleFactor = result.getInt("scale_factor");
		fadInEffect = result.getInt("fad_in_eff");
		fadOutEffect = result.getInt("fad_out_eff");
		fadDurationSec = result.getLong("fad_nsec");
		frameImage = (Bitmap) result.get("frame_img");
		closeImage = (Bitmap) result.get("close_img");
	}
}
