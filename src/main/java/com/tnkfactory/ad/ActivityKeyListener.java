/*
 * Passes every key event the view receives to AdWebOverlayView.onKeyDown and returns its result,
 * so the overlay decides whether the key is consumed.
 */
package com.tnkfactory.ad;

import android.view.KeyEvent;
import android.view.View;

/**
 * Forwards key events to the overlay view.
 */
final class ActivityKeyListener implements View.OnKeyListener {
    final AdWebOverlayView activity;

    ActivityKeyListener(AdWebOverlayView activity_) {
        this.activity = activity_;
    }

    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        return activity.onKeyDown(keyCode, event);
    }
}
