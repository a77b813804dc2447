/*
 * A click listener that does nothing; attaching it makes a view clickable so that it consumes
 * taps.
 */
package com.tnkfactory.ad;

import android.view.View;

final class EmptyClickListener
    implements android.view.View.OnClickListener
{

    @Override
    public final void onClick(View v)
    {
    }
}
