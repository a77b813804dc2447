/*
 * Background thread that requests the install reward for one ad item. After
 * requestRewardForInstall returns, it posts the item under "aditem" to the list view's
 * updateHandler, so the result is handled on that handler's thread.
 */
package com.tnkfactory.ad;

import android.os.Bundle;
import android.os.Message;

final class RewardRequestThread extends Thread {
    
    private final AdItem item;
    private final AdListView listView;
    
    RewardRequestThread(AdListView listView, AdItem item) {
        super();
        
        this.listView  = listView;
        this.item = item;
    }

    public final void run() {
        AdItem aditem = this.item;
        aditem.requestRewardForInstall(this.listView.context);
        
        Message message = this.listView.updateHandler.obtainMessage();
        Bundle data = new Bundle();
        data.putParcelable("aditem", aditem);
        message.setData(data);
        this.listView.updateHandler.sendMessage(message);
    }
}
