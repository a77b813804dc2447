/*
 * Runs on the handler's thread after an ad-info request: it hides the list view's progress dialog,
 * then opens the detail view for the AdItem parcelled under "aditem".
 */
package com.tnkfactory.ad;

import android.os.Handler;
import android.os.Message;

final class AdInfoHandler extends Handler {
    @Override
    public final void handleMessage(Message msg) {
        this.listView.hideProgressDialog();
        
        AdItem aditem = (AdItem)msg.getData().getParcelable("aditem");

        this.listView.showDetailView(aditem);
    }

    private final AdListView listView;

    AdInfoHandler(AdListView listView) {
        super();

        this.listView = listView;
    }
}
