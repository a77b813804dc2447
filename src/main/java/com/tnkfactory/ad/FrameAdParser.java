/*
 * Turns the frame ad response into one ready-to-show row. It picks the first eligible ad row,
 * downloads its ad, frame and close images, and copies the frame-level settings onto that row. It
 * runs as a CallbackServiceTask handler on the worker thread, so image loading blocks only that
 * thread, and a Throwable passes through unchanged so ServiceCallTask still reports it to onError.
 */
package com.tnkfactory.ad;

import android.content.Context;

import com.tnkfactory.framework.vo.ValueObject;

/**
 * parse data and handle error
 */
final class FrameAdParser implements ResponseHandler {
    final AdService service;

    FrameAdParser(AdService service) {
        this.service = service;
    }

    @Override
    public final Object handleResponse(Context context, Object data) {
        // A null response yields null, which ServiceCallTask hands to onReturn, not onError.
        if (data == null) return null;
        if (data instanceof Throwable) return data;
        ValueObject result = (ValueObject)data;
        ValueObject frameResult = null;
        if (result != null && result.size() > 0) {
    
            // Frame-level settings are read before a row is chosen because they are copied onto
            // the chosen row afterwards; logic_id defaults to 1 when absent.
            int frameId = result.getInt("frame_id");
            int scaleFactor = result.getInt("scale_factor");
            int fadInEffect = result.getInt("fad_in_eff");
            int fadOutEffect = result.getInt("fad_out_eff");
            long frameImgUpdated = result.getLong("fimg_dt");
            String frameImgUrl = result.getString("fimg_url");
            String closeImgUrl = result.getString("cimg_url");
            int logicId = result.getInt("logic_id", 1);
            String logicName = result.getString("logic_nm");
            long fadNsec = result.getLong("fad_nsec");
            int clickDelay = result.getInt("clck_dly");
            int adIndex = 0;
            // A row is taken unless it is flagged no_inst "Y" and its app_pkg is already
            // installed. For example, rows [Y, installed] and [Y, not installed] select the
            // second. If every row is skipped, the method returns null.
            for (; adIndex < result.size(); adIndex++) {
                String notInstalled = result.getString(adIndex, "no_inst", "N");
                if (!"Y".equals(notInstalled)) {
                    frameResult = result.getRowAsVo(adIndex);
                    break;
                }
                String appPackage = result.getString(adIndex, "app_pkg");
                if (!TnkHelper.isPackageInstalled(context, appPackage)) {
                    frameResult = result.getRowAsVo(adIndex);
                    break;
                }
            }

            if (frameResult != null && frameResult.size() > 0) {
                String imgUrl = frameResult.getString("img_url");
                long imgUpdated = frameResult.getLong("img_dt");
                if (imgUrl != null)
                    frameResult.set("fad_img",
                        ImageLoader.loadBitmapAndPurge(context, imgUrl, imgUpdated));
                if (frameImgUrl != null)
                    frameResult.set("frame_img",
                        ImageLoader.loadBitmap(context, frameImgUrl, frameImgUpdated));
                if (closeImgUrl != null)
                    frameResult.set("close_img",
                        ImageLoader.loadBitmap(context, closeImgUrl, frameImgUpdated));
                frameResult.set("frame_id", frameId);
                frameResult.set("scale_factor", scaleFactor);
                frameResult.set("fad_in_eff", fadInEffect);
                frameResult.set("fad_out_eff", fadOutEffect);
                frameResult.set("fad_nsec", fadNsec);
                frameResult.set("logic_id", logicId);
                frameResult.set("logic_nm", logicName);
                frameResult.set("clck_dly", clickDelay);
            }
        }
        return frameResult;
    }

}
