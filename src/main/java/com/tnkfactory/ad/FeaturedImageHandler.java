/*
 * Runs on the thread that called bind after FeaturedImageLoader finishes. It shows the loaded
 * feature bitmap, or hides the picture view when loading yielded none.
 */
package com.tnkfactory.ad;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

final class FeaturedImageHandler extends Handler {
	
	final AdDetailView detailView;
	
	FeaturedImageHandler(AdDetailView adDetailView) {
		this.detailView = adDetailView;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// 이미지 로딩 완료
    	ImageView feature = detailView.getImageView();
    	if(feature != null) {
    		if(detailView.featureImage != null) {
    			feature.setImageBitmap(detailView.featureImage);
    		} else {
    			feature.setVisibility(View.GONE);
    		}
    	}
	}
}
