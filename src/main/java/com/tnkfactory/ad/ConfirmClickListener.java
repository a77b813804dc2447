/*
 * Confirm button handler: records close reason 0, then removes the owning list view from its
 * parent, passing true.
 */
package com.tnkfactory.ad;

import android.view.View;

final class ConfirmClickListener
    implements android.view.View.OnClickListener
{

    @Override
    public final void onClick(View v)
    {
        owner.closeReason = 0;
        owner.removeFromParent(true);
    }

    final AdListView2 owner;

    ConfirmClickListener(AdListView2 owner)
    {
        this.owner = owner;
    }
}
