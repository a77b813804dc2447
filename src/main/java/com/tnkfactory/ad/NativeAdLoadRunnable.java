/*
 * When run, calls NativeAdItem.resetScheduled on the item and then its onRelease, in that order.
 */
package com.tnkfactory.ad;

final class NativeAdLoadRunnable implements Runnable
{
    final NativeAdItem item;

    @Override
    public final void run()
    {
        NativeAdItem.resetScheduled(item);
        item.onRelease();
    }

    NativeAdLoadRunnable(NativeAdItem item)
    {
        this.item = item;
    }
}
