/*
 * Routes key events from the web view to AdWebOverlayView.onKeyDown; the returned boolean tells
 * Android whether the key was consumed.
 */
package com.tnkfactory.ad;

import android.view.KeyEvent;
import android.view.View;

final class WebViewKeyListener implements View.OnKeyListener {
  final AdWebOverlayView activity;

  WebViewKeyListener(AdWebOverlayView activity_) {
    this.activity = activity_;
  }
  public final boolean onKey(View v, int keyCode, KeyEvent event) {
    return activity.onKeyDown(keyCode, event);
  }
}
