/*
 * Click listener that ignores every click it receives.
 */
package com.tnkfactory.ad;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {

	public NoOpClickListener() {
	}
	
	@Override
	public final void onClick(View v) {
		// do nothing.
	}
}
