/*
 * Receives JoinThread's message on the detail view's thread once the join request ends. It hides
 * the progress dialog, then shows the item's error message and stops if one exists. Otherwise it
 * opens AdMediaActivity with a VideoCloseListener for action type 3, or calls gotoMarket, and then
 * refreshes the list.
 */
package com.tnkfactory.ad;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

final class DetailHandler extends Handler {
	
	final AdDetailView detailView;
	
	DetailHandler(AdDetailView adDetailView) {
		this.detailView = adDetailView;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// Hide progress dialog and handle the result
		detailView.hideProgressDialog();
		
		String errorMessage = detailView.adItem.getErrorMessage();
		if(errorMessage != null) {
			TnkHelper.showMessage(detailView.context, errorMessage);
			return;
		}
		
		if(detailView.adItem.getActionType() == 3) { // video
			try {
				AdMediaActivity.setVideoListener(new VideoCloseListener(detailView));
				Intent i = new Intent(detailView.context, AdMediaActivity.class);
				i.putExtra("extra_aditem", detailView.adItem);
				detailView.context.startActivity(i);
			}
			catch (Exception e) {
    			Logger.e("failed to start video.");
    		}
			detailView.removeFromParent();
		}
		else {
			detailView.adItem.gotoMarket(detailView.context, detailView);
		}
		detailView.listView.updateAdList();
	}
}
