/*
 * Handles a reward request's result on the handler's thread. It hides the progress dialog, then
 * shows either a success dialog or the item's error text, and reloads the adapter.
 */
package com.tnkfactory.ad;

import android.os.Handler;
import android.os.Message;

final class RewardResultHandler extends Handler {
    
    @Override
    public final void handleMessage(Message msg) {
        this.listView.hideProgressDialog();
        
        AdItem aditem = (AdItem)msg.getData().getParcelable("aditem");
        
        String message = aditem.getErrorMessage();
        
        // A null error message counts as success: the dialog gets a close button that does nothing
        // and a launch button that starts the app.
        if (message == null) {
            // 다이얼로그 생성
            TnkHelper.showDialog(this.listView.context, "", ErrorMessages.getInstance().normalPointRequest, ErrorMessages.getInstance().close
            		, new RewardResultNoopListener(this)
            		, ErrorMessages.getInstance().launchApp, new RewardInstallClickListener(this, aditem));

        } else {
        	TnkHelper.showMessage(this.listView.context, message);
        }
        
        // The adapter reloads in both cases, right after the dialog or message is shown.
        this.listView.adapter.reload();
    }
    
    final AdListView listView;
    
    RewardResultHandler(AdListView listView) {
        super();
        this.listView  = listView;
    }
}
