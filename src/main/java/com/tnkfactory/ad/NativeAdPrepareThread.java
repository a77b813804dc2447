package com.tnkfactory.ad;

import android.os.Handler;

final class NativeAdPrepareThread extends Thread
{

    NativeAdPrepareThread(NativeAdItem nativeditem, Handler handler)
    {
        item = nativeditem;
        errorHandler = handler;
    }

    @Override  
    public final void run()
    {
        // The request runs here; the handler is always signalled afterwards and opens the ad,
        // as InterstitialAdView2's MarketThread does for the same action.
        item.requestCpcUrlWithAction(item.context, item.logicId, item.imgId, item.clickUrl);
        errorHandler.sendEmptyMessage(0);
    }

    final NativeAdItem item;
    private final Handler errorHandler;
}
