package com.tnkfactory.ad;

import android.os.Handler;
import android.os.Message;

final class NativeAdLoadedHandler extends Handler
{

    NativeAdLoadedHandler(NativeAdItem nativeaditem)
    {
        item = nativeaditem;
    }

    @Override  
    public final void handleMessage(Message message)
    {
        // Runs after NativeAdPrepareThread fetched the CPC link: drops the progress display, then
        // opens the ad for the item.
        NativeAdItem.dismissProgressDialog(item);
        item.gotoMarket(item.context, item.attachedLayout);
    }

    final NativeAdItem item;
}
