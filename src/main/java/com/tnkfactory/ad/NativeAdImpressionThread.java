/*
 * Sends the item's impression on a background thread, using the item's own context.
 */
package com.tnkfactory.ad;

final class NativeAdImpressionThread extends Thread
{

    NativeAdImpressionThread(NativeAdItem nativeditem)
    {
        item = nativeditem;
    }

    @Override  
    public final void run()
    {
        item.sendImpression(item.context);
    }

    final NativeAdItem item;
}
