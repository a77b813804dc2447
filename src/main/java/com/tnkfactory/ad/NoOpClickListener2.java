package com.tnkfactory.ad;

import android.view.View;

/**
 * Used so that a layer does not pass clicks through to the views beneath it.
 */
final class NoOpClickListener2 implements View.OnClickListener {

	@Override
	public final void onClick(View v) {
		
		/* 리스너를 아무것도 하지 않게 하여 뷰 밑에 있는 뷰가 클릭 되는 것을 막는다. */
	}
	
}
