/*
 * Picks the first eligible icon ad row from the response and adds its ad image, plus the app icon
 * when flags has bit 0x4. Rows are chosen as in FrameAdParser: a row flagged no_inst "Y" is
 * skipped only when its package is installed. It runs on a CallbackServiceTask worker thread and
 * passes a Throwable through so the callback's onError gets it.
 */
package com.tnkfactory.ad;

import android.content.Context;
import android.graphics.Bitmap;

import com.tnkfactory.framework.vo.ValueObject;

/**
 * parse data and handle error
 */
final class IconAdParser implements ResponseHandler {
    final AdService service;
    private int flags = 0;

    public IconAdParser(AdService service, int flags) {
        this.service = service;
        this.flags = flags;
    }

    @Override
    public final Object handleResponse(Context context, Object data) {
        if (data == null) return null;
        if (data instanceof Throwable) return data;
        ValueObject result = (ValueObject)data;
        ValueObject adResult = null;
        if (result != null && result.size() > 0) {
            for (int adIndex = 0; adIndex < result.size(); adIndex++) {
                String notInstalled = result.getString(adIndex, "no_inst", "N");
                if (!"Y".equals(notInstalled)) {
                    adResult = result.getRowAsVo(adIndex);
                    break;
                }
                String appPackage = result.getString(adIndex, "app_pkg");
                if (!TnkHelper.isPackageInstalled(context, appPackage)) {
                    adResult = result.getRowAsVo(adIndex);
                    break;
                }
            }
        }
        if (adResult != null && adResult.size() > 0) {
            String imgUrl = adResult.getString("img_url");
            long imgUpdated = adResult.getLong("img_dt");
            if (imgUrl != null)
                adResult.set("fad_img",
                    ImageLoader.loadBitmapAndPurge(context, imgUrl, imgUpdated));
            // The icon comes from IconCache, keyed by app id and update time, and is downloaded
            // only when nothing is cached and icon_url is present; with neither, icon_img stays
            // unset.
            if ((flags & 0x4) != 0) {
                long appId = adResult.getLong("app_id");
                long iUpdated = adResult.getLong("updt_dt");
                String iconUrl = adResult.getString("icon_url");
                Bitmap bitmap = IconCache.getInstance().loadBitmap(context, appId, iUpdated);
                if (bitmap == null && iconUrl != null)
                    bitmap = IconCache.getInstance().downloadBitmap(context, appId, iconUrl);
                if (bitmap != null) adResult.set("icon_img", bitmap);
            }
        }
        return adResult;
    }

}
