/*
 * Click handler that sets the popup's close reason to 2, then calls removeFromParent(true) on the
 * popup.
 */
package com.tnkfactory.ad;

import android.view.View;

final class CloseAcceptAltListener implements View.OnClickListener {
    final InterstitialPopupView popup;

    CloseAcceptAltListener(InterstitialPopupView popup) {
        this.popup = popup;
    }

    @Override
    public final void onClick(View v) {
        popup.closeReason = 2;
        popup.removeFromParent(true);
    }
}
