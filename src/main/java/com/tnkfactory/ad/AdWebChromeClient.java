/*
 * Replaces the WebView's JavaScript alert and confirm dialogs with dialogs from TnkHelper.
 */
package com.tnkfactory.ad;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class AdWebChromeClient extends WebChromeClient {
	final AdWebOverlayView overlay;
	
	AdWebChromeClient(AdWebOverlayView overlay) {
		this.overlay = overlay;
	}

	@Override
	public final boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		TnkHelper.showDialog(view.getContext(), null, message, null, new AlertConfirmListener(this, result), null, null);
		// Returning true tells the WebView this client handles the dialog, so the page waits on
		// the passed JsResult.
		return true;
	}

	@Override
	public final boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
		// Confirm adds a cancel listener sharing the same JsResult.
		TnkHelper.showDialog(view.getContext(), null, message, null, new PromptConfirmListener(this, result), null, new CancelListener(this, result));
		return true;
	}
	
}
