/*
 * Handles the confirm and picture clicks of an AdDetailView. If the ad's app is installed and a
 * join record exists, it launches that app and closes the panel. Otherwise it toasts the given
 * text, shows a progress dialog and starts a JoinThread, and DetailHandler then handles the
 * result.
 */
package com.tnkfactory.ad;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

final class ActionClickListener implements View.OnClickListener {

	final AdDetailView detailView;
	private Context context = null;
	private String text = null;
	
	public ActionClickListener(AdDetailView adDetailView, Context context, String text) {
		this.detailView = adDetailView;
		this.context = context;
		this.text = text;
	}

	@Override
	public void onClick(View v) {
		// 참여하기 클릭
		String joinDate = AdStorage.getJoinRecord(context, detailView.adItem.getAppId());
		if (TnkHelper.isPackageInstalled(context, detailView.adItem.getAppPackage()) && joinDate != null) {
			try {
				// 실행
				Intent intent = context.getPackageManager().getLaunchIntentForPackage(detailView.adItem.getAppPackage());
				// Any exception from launching is logged and toasted, and the panel then stays
				// open.
				context.startActivity(intent);
				detailView.removeFromParent();
			} catch(Exception e) {
				Logger.e("app launch error : " + e.toString());
				
				// 실행에러
				Toast.makeText(context, ErrorMessages.getInstance().runFailed, Toast.LENGTH_LONG).show();
			}
			
			return;
		}
		
		if(text != null) {
	    	Toast.makeText(context, text, Toast.LENGTH_LONG).show();
		}
		// Show progress dialog
		detailView.showProgressDialog(detailView.context);			
		(new JoinThread(detailView)).start();
	}
}
