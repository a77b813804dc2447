/*
 * Stateless click listener whose onClick does nothing.
 */
package com.tnkfactory.ad;

import android.view.View;

final class AdListIgnoredClickListener implements View.OnClickListener {

	AdListIgnoredClickListener() {
		super();
	}

	public final void onClick(View view) {
	}
}
