/*
 * On a background thread, runs requestMarketAction with item.logicId, item.imgId and
 * item.clickUrl, then always sends an empty message to the given handler, whether or not the
 * request succeeded.
 */
package com.tnkfactory.ad;

import android.os.Handler;

final class NativeAdLoadThread extends Thread
{

    NativeAdLoadThread(NativeAdItem nativeditem, Handler handler)
    {
        item = nativeditem;
        loadHandler = handler;
    }

    @Override  
    public final void run()
    {
        item.requestMarketAction(item.context, item.logicId, item.imgId, item.clickUrl);
        loadHandler.sendEmptyMessage(0);
    }

    final NativeAdItem item;
    private final Handler loadHandler;
}
