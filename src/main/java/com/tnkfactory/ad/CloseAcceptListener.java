/*
 * Click handler that stores close reason 2 on the popup, then removes it through
 * removeFromParent(true).
 */
package com.tnkfactory.ad;

import android.view.View;

final class CloseAcceptListener implements View.OnClickListener {
    final InterstitialPopupView popup;

    CloseAcceptListener(InterstitialPopupView popup) {
        this.popup = popup;
    }

    @Override
    public final void onClick(View v) {
        popup.closeReason = 2;
        popup.removeFromParent(true);
    }
}
