/*
 * Handles the load-finished message from AdListLoadThread: hides the progress dialog, gives
 * owner.adItemList to the adapter and turns the grid background gray, which shows through the
 * spacing between cells.
 */
package com.tnkfactory.ad;

import android.os.Handler;
import android.os.Message;

final class ListLoadHandler extends Handler
{
    ListLoadHandler(AdListView2 owner)
    {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message message)
    {
        owner.hideProgressDialog();
        owner.adapter.setItems(owner.adItemList);
        owner.getGridView().setBackgroundColor(0xffd0d0d0);
    }

    final AdListView2 owner;
}
