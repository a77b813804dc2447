/*
 * Finishes an item click on the handler's thread: hides the progress dialog opened by onItemClick,
 * reads the AdItem that AdItemClickThread stored under "aditem", and calls gotoMarket with the
 * list view.
 */
package com.tnkfactory.ad;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

final class MarketOpenHandler extends Handler
{
    MarketOpenHandler(AdListView2 owner)
    {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message message)
    {
        owner.hideProgressDialog();
        Bundle data = message.getData();
        AdItem item = (AdItem)data.getParcelable("aditem");
        item.gotoMarket(owner.context, owner);
    }

    final AdListView2 owner;
}
