/*
 * Loads the ad's featured image on a worker thread, stores it in the activity, then posts an
 * update runnable to the activity's handler.
 */
package com.tnkfactory.ad;

/**
 * 엔드카드 이미지를 로딩하는 스레드
 */
final class AdMediaImageLoadThread extends Thread {
	final AdMediaActivity activity;
	
	private AdItem item = null;
	
	public AdMediaImageLoadThread(AdMediaActivity activity, AdItem item) {
		this.activity = activity;
		this.item = item;
	}
	
	@Override
	public final void run() {
		this.activity.endCardImage = this.item.loadFeaturedImage(activity);
		this.activity.handler.post(new AdMediaImageUpdateRunnable(this));
	}
}
