/*
 * Posted by the image load thread; copies the activity's loaded end-card bitmap into the end
 * card's ImageView.
 */
package com.tnkfactory.ad;

import android.widget.ImageView;

/**
 * 엔드카드 이미지를 업데이트하는 러너블
 */
final class AdMediaImageUpdateRunnable implements Runnable {
	final AdMediaImageLoadThread loaderThread;

	AdMediaImageUpdateRunnable(AdMediaImageLoadThread loaderThread) {
		this.loaderThread = loaderThread;
	}

	@Override
	public final void run() {
		ImageView imageView;
		// Skips the update when the end card view or its ImageView is null.
		if (this.loaderThread.activity.endCardView != null && (imageView = this.loaderThread.activity.endCardView.getImageView()) != null) {
			imageView.setImageBitmap(this.loaderThread.activity.endCardImage);
		}
	}
}
