/*
 * Runs an item's join request on a background thread, then puts the same AdItem into a Bundle
 * under "aditem" and sends it to the owner's marketHandler, where MarketOpenHandler continues on
 * the handler's thread.
 */
package com.tnkfactory.ad;

import android.os.Bundle;
import android.os.Message;

final class AdItemClickThread extends Thread
{

    AdItemClickThread(AdListView2 owner, AdItem item)
    {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void run()
    {
        item.requestJoin(owner.context);
        Message msg   = owner.marketHandler.obtainMessage();
        Bundle bundle = new Bundle();
        bundle.putParcelable("aditem", item);
        msg.setData(bundle);
        owner.marketHandler.sendMessage(msg);
    }

    final AdListView2 owner;
    private final AdItem item;
}
