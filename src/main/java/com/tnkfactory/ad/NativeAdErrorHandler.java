/*
 * After a background step, dismisses the item's progress dialog, then shows the item's error
 * message if one is set and otherwise opens the ad through gotoMarket with the attached layout.
 */
package com.tnkfactory.ad;

import android.os.Handler;
import android.os.Message;

final class NativeAdErrorHandler extends Handler
{

    NativeAdErrorHandler(NativeAdItem nativeaditem)
    {
        item = nativeaditem;
    }

    @Override  
    public final void handleMessage(Message message)
    {
        NativeAdItem.dismissProgressDialog(item);
        String s;
        if ((s = item.getErrorMessage()) != null)
        {
            TnkHelper.showMessage(item.context, s);
            return;
        } else
        {
            item.gotoMarket(item.context, item.attachedLayout);
            return;
        }
    }

    final NativeAdItem item;
}
