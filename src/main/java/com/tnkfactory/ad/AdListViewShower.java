/*
 * When run, builds an AdListView and shows it on the activity. It inflates from the supplied
 * TnkLayout, or uses the default inflate path with a true flag when no layout is given.
 */
package com.tnkfactory.ad;

import android.app.Activity;

// Runnable to show an ad list view
final class AdListViewShower implements Runnable {

	private final TnkLayout layout;
	private final Activity activity;
	private final String title;
	private final TnkAdListener listener;

	AdListViewShower(final TnkLayout layout, final Activity activity, final String title,
			final TnkAdListener listener) {

		this.layout = layout;
		this.activity = activity;
		this.title = title;
		this.listener = listener;
	}

	@Override
	public final void run() {

		AdListView lv = null;
		if (this.layout != null) {
			lv = AdListView.inflate(this.activity, this.layout);
		} else {
			lv = AdListView.inflate(this.activity, true);
		}

		// A null title leaves whatever title the inflated view already has.
		if (this.title != null) {
			lv.setTitle(this.title);
		}

		lv.setListener(this.listener);

		lv.show(this.activity);
	}
}
