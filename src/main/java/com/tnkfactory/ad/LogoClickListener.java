/*
 * First click on the logo: it gives the button same-sized params anchored bottom-left without the
 * negative margin, so the button shows in full. It also swaps the listener, so the next click
 * opens the more-link page.
 */
package com.tnkfactory.ad;

import android.view.View;
import android.widget.RelativeLayout;

final class LogoClickListener implements View.OnClickListener{

	final InterstitialAdView2 view;

    LogoClickListener(InterstitialAdView2 v) {
        view = v;
	}

	@Override
	public final void onClick(View v) {
        if (view.logoButton != null) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(view.logoButton.getWidth(), view.logoButton.getHeight());
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            view.logoButton.setLayoutParams(params);
            view.logoButton.setOnClickListener(new MoreClickListener(view));
        }
	}
}
