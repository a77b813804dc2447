/*
 * Builds an AdListView2 popup sized from the screen and wired to the caller's listener, then shows
 * it on the activity. The constructor only captures arguments. All view work happens in run, and
 * Android requires view work on the UI thread.
 */
package com.tnkfactory.ad;

import android.app.Activity;
import android.widget.Button;
import android.widget.TextView;

// Runnable to show a popup dialog
final class AdDialogShower implements Runnable {

	private final Activity activity;
	private final boolean withButton;
	private final TnkAdListener listener;
	private final String title;
	private final String message;
	private final String buttonText;

	AdDialogShower(final Activity activity, final boolean withButton,
			final TnkAdListener listener, final String title,
			final String msg, final String buttonText) {

		this.activity = activity;
		this.withButton = withButton;
		this.listener = listener;
		this.title = title;
		this.message = msg;
		this.buttonText = buttonText;
	}

	@Override
	public final void run() {

		// Calculate dialog size
		final int[] desplaySize = TnkHelper.getScreenSize(this.activity);
		// getScreenSize puts width at index 0 and height at index 1, but create takes height
		// before width, so the order of these arguments matters.
		final int desplayWidth = desplaySize[0];
		final int desplayHeight = desplaySize[1];

		AdListView2 adListView = AdListView2.create(this.activity,
				desplayHeight, desplayWidth, withButton);
		adListView.setListener(this.listener);

		TextView title = (TextView) adListView.findViewById(1);
		title.setText(this.title);

		// With a button, the message text goes through setButtonText and the button view, if
		// found, shows buttonText. Without one, the localized close label is used instead.
		if (withButton) {
			adListView.setButtonText(this.message);

			Button button = (Button) adListView.findViewById(7);
			if (button != null) {
				button.setText(this.buttonText);
			}
		} else {
			adListView.setButtonText(ErrorMessages.getInstance().close);
		}

		// popup animation
		adListView.setAnimationType(3, 3);

		adListView.show(this.activity);
	}
}
