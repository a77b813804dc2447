package com.tnkfactory.ad;

import android.content.Context;
import android.view.ViewGroup;

public final class AdLayout extends InterstitialView {
	
	/**
	 * Builds a full-screen layer that takes its own clicks. The fixed id 99 lets it be found
	 * again.
	 */
	public static AdLayout create(Context context, int adType, int gravity, int padding) {

		// fill_parent, fill_parent
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		
		AdLayout mlayer = new AdLayout(context, adType, gravity, padding);
		mlayer.setLayoutParams(params);
		
		// consume clicks so that views below are not clicked
		mlayer.setOnClickListener(new NoOpClickListener2());
		
		// id 'layer'
		mlayer.setId(99);
		
		// Positioned after the layout params are set.
		mlayer.requestLayout();  // re-position
		
		// done.
		return mlayer;
	}

	// prevent from direct creator
	private AdLayout(Context context, int adType, int gravity, int padding) {
		super(context, adType, gravity, padding);
	}
		
}
