package com.tnkfactory.ad;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * Cancels the pending JavaScript result when the dialog button is clicked.
 */
final class CancelListener implements DialogInterface.OnClickListener {
    final AdWebChromeClient activity;
    private final JsResult result;
    /**
     * The owning client is stored but unused; clicking cancels the pending result, so the page
     * sees the dialog as declined.
     */
    CancelListener(AdWebChromeClient activity_, JsResult result_) {
        activity = activity_;
        result = result_;
    }
    public final void onClick(DialogInterface dialog, int which) {
        result.cancel();
    }
}
