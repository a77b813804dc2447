package com.tnkfactory.ad;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * Confirms the pending JavaScript result when the dialog button is clicked.
 */
final class PromptConfirmListener implements DialogInterface.OnClickListener {
    final AdWebChromeClient activity;
    private final JsResult result;
    /**
     * The owning client is stored but unused; clicking confirms the pending result so the page's
     * prompt call stops waiting.
     */
    PromptConfirmListener(AdWebChromeClient activity_, JsResult result_) {
        activity = activity_;
        result = result_;
    }
    public final void onClick(DialogInterface dialog, int which) {
        result.confirm();
    }
}
