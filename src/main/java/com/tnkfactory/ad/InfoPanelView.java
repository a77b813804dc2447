/*
 * Lays a dimmed full-screen overlay over the ad wall, with a white panel that stacks the header,
 * the version line, a scrolling text area and a close button. create builds it, and the caller
 * fills it through setHeaderText and setContent. Closing by the button or by back runs
 * removeFromParent, which detaches the overlay and gives the key focus back to the owning wall.
 * The version view, id 2, is left empty here.
 */
package com.tnkfactory.ad;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * The helpdesk panel over the wall: a header (id 1), the version (id 2), the info text (id 3) and
 * a close button (id 4). Back or close takes it away and gives the focus back to the wall.
 */
final class InfoPanelView extends AdContainerView {

	private final AdListView owner;

	static InfoPanelView create(AdListView owner, boolean overlap) {
		InfoPanelView view = new InfoPanelView(owner, overlap);
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// Setting a click listener makes the overlay clickable, so taps outside the panel stop
		// here instead of reaching the wall beneath.
		view.setOnClickListener(new NoOpClickListener());
		return view;
	}

	private InfoPanelView(AdListView owner, boolean overlap) {
		super(owner.getContext());
		this.owner = owner;
		Context context = owner.getContext();
		float density = AdDataStore.getInstance(context).getDisplayConfig().density;
		// With overlap the panel sits 24dp inside the overlay so the wall shows around it; at
		// density 2 that is a 48px margin on each side.
		int margin = (int) ((overlap ? 24 : 0) * density);
		int pad = (int) (12 * density);
		// Black at half alpha, dimming the wall behind the panel.
		setBackgroundColor(0x80000000);

		LinearLayout panel = new LinearLayout(context);
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setBackgroundColor(Color.WHITE);
		LayoutParams panelParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		panelParams.setMargins(margin, margin, margin, margin);
		panel.setLayoutParams(panelParams);

		TextView header = new TextView(context);
		header.setId(1);
		header.setGravity(Gravity.CENTER);
		header.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		header.setPadding(pad, pad, pad, pad);
		TnkHelper.setBackground(header, AdImageCache.getPanelDrawable(context));
		TnkStyle.AdWall.Header.Title.applyTextStyle(header);
		panel.addView(header, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		TextView version = new TextView(context);
		version.setId(2);
		version.setPadding(pad, pad, pad, 0);
		panel.addView(version, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		ScrollView scroll = new ScrollView(context);
		TextView content = new TextView(context);
		content.setId(3);
		content.setPadding(pad, pad, pad, pad);
		scroll.addView(content);
		// Zero height with weight 1 gives the scroll view all the height the other rows leave, so
		// the close button stays on screen however long the text is.
		panel.addView(scroll, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

		Button close = new Button(context);
		close.setId(4);
		close.setText(ErrorMessages.getInstance().close);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				removeFromParent();
			}
		});
		panel.addView(close, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(panel);
	}

	void setHeaderText(String text) {
		((TextView) findViewById(1)).setText(text);
	}

	void setContent(String text) {
		((TextView) findViewById(3)).setText(text);
	}

	@Override
	public AdContainerView parentLayout() {
		return owner;
	}

	@Override
	public void removeFromParent() {
		// Detaches only when the parent is a ViewGroup, then moves focus back to the wall so it
		// gets key events again.
		if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
		owner.requestFocus();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only a back press is consumed; every other key goes on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			removeFromParent();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
