/*
 * Background thread that fetches details for one ad item, then posts the item under "aditem" to
 * the list view's closeHandler. requestInfo gets display type 2 unless the list view has a detail
 * layout, in which case that layout's imgType is used.
 */
package com.tnkfactory.ad;

import android.os.Bundle;
import android.os.Message;

final class AdInfoRequestThread extends Thread {
    
    private final AdItem adItem;
    private final AdListView listView;
    
    AdInfoRequestThread(AdListView listView, AdItem adItem) {
        super();
        
        this.listView  = listView;
        this.adItem = adItem;
    }

    public final void run() {
        AdItem aditem = this.adItem;
        
        int displayType = 2;
		if (this.listView.detailLayout != null) {
		    displayType = this.listView.detailLayout.imgType;
		}
        aditem.requestInfo(this.listView.context, displayType);
        
        Message message = this.listView.closeHandler.obtainMessage();
        Bundle data = new Bundle();
        data.putParcelable("aditem", aditem);
        message.setData(data);
        this.listView.closeHandler.sendMessage(message);
    }
}
