/*
 * Loads the ad's feature picture off the calling thread and stores it in featureImage before
 * signalling the handler, which reads that field.
 */
package com.tnkfactory.ad;

import android.os.Handler;

final class FeaturedImageLoader extends Thread {
	
	final AdDetailView detailView;
	
	private Handler handler = null;
	private AdItem adItem = null;
	
    public FeaturedImageLoader(AdDetailView adDetailView, AdItem adItem, Handler handler) {
		super();
		this.detailView = adDetailView;
		this.adItem = adItem;
		this.handler = handler;
	}

    @Override
    public void run() {
    	detailView.featureImage = adItem.loadFeaturedImage(detailView.getContext());
        handler.sendEmptyMessage(0);
    }
};
