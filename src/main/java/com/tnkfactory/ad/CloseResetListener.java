/*
 * Click handler that stores close reason 0 on the popup, then removes it through
 * removeFromParent(true).
 */
package com.tnkfactory.ad;

import android.view.View;

final class CloseResetListener implements View.OnClickListener {
    final InterstitialPopupView popup;

    CloseResetListener(InterstitialPopupView popup) {
        this.popup = popup;
    }

    @Override
    public final void onClick(View v) {
        popup.closeReason = 0;
        popup.removeFromParent(true);
    }
}
