/*
 * Cancel button handler: records close reason 2, then removes the owning list view from its
 * parent, passing true.
 */
package com.tnkfactory.ad;

import android.view.View;

final class CancelClickListener
    implements android.view.View.OnClickListener
{

    @Override
    public final void onClick(View v)
    {
        owner.closeReason = 2;
        owner.removeFromParent(true);
    }

    final AdListView2 owner;

    CancelClickListener(AdListView2 owner)
    {
        this.owner = owner;
    }
}
