/*
 * Applies a native ad response to one NativeAdItem and marks it loaded or not loaded. A null or
 * empty response, a nonzero retCode or an error marks it not loaded and passes a code to the
 * listener. On success it notifies the listener and stores the item's appId in the ad manager's
 * requestInfo.prevAppId.
 */
package com.tnkfactory.ad;

import android.content.Context;

import com.tnkfactory.framework.vo.ValueObject;

final class NativeAdCallback extends ServiceCallback
{

    NativeAdCallback(NativeAdItem nativeditem)
    {
        item = nativeditem;
    }

    @Override  
    public final void onReturn(Context context, Object obj)
    {
        ValueObject valueobject = (ValueObject)obj;
        // An empty response reports -1 without calling applyResult.
        if (valueobject == null || valueobject.size() == 0)
        {
            if (item.listener != null)
            {
                item.listener.onFailure(-1);
            }
            item.adState = NativeAdItem.STATE_NOT_LOADED;
            return;
        }
        item.applyResult(valueobject);
        // retCode is set by applyResult; the state is updated before the listener runs, so the
        // listener sees the final state.
        if (item.retCode != 0)
        {
            item.adState = NativeAdItem.STATE_NOT_LOADED;
            if (item.listener != null)
            {
                item.listener.onFailure(item.retCode);
                return;
            }
        } else
        {
            // A loaded ad; onRelease runs only when a layout is already attached.
            item.adState = NativeAdItem.STATE_LOADED;
            if (item.listener != null)
            {
                item.listener.onLoad(item);
            }
            if (item.attachedLayout != null)
            {
                item.onRelease();
            }
            item.adManager.requestInfo.prevAppId = item.appId;
            return;
        }
    }

    @Override
    public final void onError(Context context, Throwable throwable)
    {
        // Falls back to toString when the message is null; every error reports -9 to the listener.
        String s = throwable.getMessage();
        if (s == null)
        {
            s = throwable.toString();
        }
        Logger.e(s);
        if (item.listener != null)
        {
            item.listener.onFailure(-9);
        }
        item.adState = NativeAdItem.STATE_NOT_LOADED;
    }

    final NativeAdItem item;
}
