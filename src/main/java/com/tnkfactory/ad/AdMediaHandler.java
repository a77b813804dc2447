package com.tnkfactory.ad;

import android.os.Handler;
import android.os.Message;

/**
 * 광고 정보를 읽어온 스레드의 결과를 처리하는 핸들러
 */
final class AdMediaHandler extends Handler {
	final AdMediaActivity activity;

	AdMediaHandler(AdMediaActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Runs whether or not loading failed. It prepares video info, shows any error message, and
	 * always shows the end card.
	 */
	@Override
	public final void handleMessage(Message msg) {
		// 광고를 가져오는 과정에서 실패 시 -> error 문구 발생
		
		AdMediaActivity.dismissProgressDialog(activity);
		
		String error = activity.adItem.getErrorMessage();
		if (error != null) {
			TnkHelper.showMessage(activity, error);
		}
		
		activity.showEndCard();
	}
}
