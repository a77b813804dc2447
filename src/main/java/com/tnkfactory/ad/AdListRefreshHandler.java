/*
 * Main-thread step after the ad list loads: it hides the progress dialog, fills the header and
 * hands the loaded items to the adapter.
 */
package com.tnkfactory.ad;

import android.os.Handler;
import android.os.Message;

final class AdListRefreshHandler extends Handler {
    @Override
    public final void handleMessage(Message msg) {			
        this.listView.hideProgressDialog();

        // 상단 메시지 설정
        this.listView.headerView.setText(this.listView.itemList.getHeaderMessage());
        
        this.listView.adapter.setItems(this.listView.itemList);
        
        // A positive popupAppId starts that app's download at once when the list contains it; the
        // hidden impression report is sent whether or not the app is found.
        if (this.listView.popupAppId > 0) {
        	AdItem target = this.listView.itemList.findAdItem(this.listView.popupAppId);
        	if (target != null) {
        		this.listView.startDownload(target);
        	}
        	
        	this.listView.sendHiddenImpReportMessage();
        }
    }

    private final AdListView listView;

	AdListRefreshHandler(AdListView listView) {
		super();

		this.listView = listView;
	}
}
