/*
 * Click listener that does nothing, so a view using it consumes clicks.
 */
package com.tnkfactory.ad;

import android.view.View;

final class AdWebNoOpClickListener implements View.OnClickListener  {

	@Override
	public final void onClick(View v) {
	}
	
}
