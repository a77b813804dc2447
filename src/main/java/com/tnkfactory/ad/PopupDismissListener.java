package com.tnkfactory.ad;

import android.widget.PopupWindow;

/**
 * Notifies the owner's listener when the popup is dismissed.
 */
final class PopupDismissListener implements PopupWindow.OnDismissListener {
    final InterstitialAdView owner;

    /**
     * Stores the owner, whose listener and close reason are read only when the dismiss happens.
     */
    PopupDismissListener(InterstitialAdView owner_) {
        this.owner = owner_;
    }

    /**
     * Skipped when no listener is set; the close reason is read at dismiss time, not when this
     * listener is built.
     */
    public final void onDismiss() {
        if (owner.listener != null) {
            owner.listener.onClose(owner.closeReason);
        }
    }
}
