/*
 * Click listener with an empty handler, set on the popup root by InterstitialPopupView.create.
 */
package com.tnkfactory.ad;

import android.view.View;

final class NoOpClickListener3 implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
    }
}
