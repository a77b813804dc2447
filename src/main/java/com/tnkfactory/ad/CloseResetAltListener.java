/*
 * Click handler that sets the popup's close reason to 0, then calls removeFromParent(true) on the
 * popup.
 */
package com.tnkfactory.ad;

import android.view.View;

final class CloseResetAltListener implements View.OnClickListener {
    final InterstitialPopupView popup;

    CloseResetAltListener(InterstitialPopupView popup) {
        this.popup = popup;
    }

    @Override
    public final void onClick(View v) {
        popup.closeReason = 0;
        popup.removeFromParent(true);
    }
}
