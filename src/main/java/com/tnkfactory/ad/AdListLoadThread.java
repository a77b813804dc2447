/*
 * Fetches the ad list on a background thread into owner.adItemList, then signals owner.loadHandler
 * so ListLoadHandler can fill the adapter.
 */
package com.tnkfactory.ad;

final class AdListLoadThread extends Thread
{
    AdListLoadThread(AdListView2 owner)
    {
        this.owner = owner;
    }

    @Override
    public final void run()
    {
        owner.adItemList = AdItemList.getAdItemList(owner.context, 2);
        owner.loadHandler.sendEmptyMessage(0);
    }

    final AdListView2 owner;
}
