/*
 * Stateless click listener whose onClick does nothing.
 */
package com.tnkfactory.ad;

import android.view.View;

final class AdListNoopClickListener implements View.OnClickListener {

	AdListNoopClickListener() {
		super();
	}

	public final void onClick(View view) {
	}
}
