/*
 * Builds the footer row of the ad list, either as a built-in two-button bar or from a custom
 * layout resource. It also records the ids of the helpdesk and privacy controls inside it. The
 * static create method chooses between the two constructors. It then gives the footer list-row
 * layout params and a 10/5 pixel padding. The built-in bar uses fixed ids 1 and 2, while a custom
 * layout supplies its own ids.
 */
package com.tnkfactory.ad;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * 광고목록 화면의 Footer 의 View.
 *
 */
public final class FooterView extends LinearLayout {
	
	/**
	 * Id of the helpdesk control inside this footer: 1 for the built-in bar, otherwise the
	 * idHelpdesk value of the custom layout description.
	 */
	public int helpdeskId = 0;
	public int privacyId = 0;
	
	/**
	 * A null layout, or one whose resource id is 0, counts as "no custom footer", so the built-in
	 * buttons are created instead.
	 */
	public static FooterView create(Context context, TnkLayout.FooterLayout layout) {
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		FooterView view;
		if (layout == null || layout.layout == 0) {
			view = new FooterView(context);
		} else {
			view = new FooterView(context, layout);
		}
		view.setLayoutParams(lp);
		view.setPadding(10, 5, 10, 5);
		return view;
	}
	
	public FooterView(Context context) {
		super(context);
		
		// Both buttons start at width 10, and the leftover width is split by weight 2:1. For
		// example, with 300 pixels left over, the helpdesk button gains 200 and the privacy button
		// gains 100.
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(10,	LayoutParams.WRAP_CONTENT);
		lp2.weight = 2;
		
		Button helpdeskButton = new Button(context);;
		helpdeskButton.setLayoutParams(lp2);
		helpdeskButton.setPadding(0, 0, 0, 0);
		// These fixed ids must match the helpdeskId and privacyId values set at the end of this
		// constructor.
		helpdeskButton.setId(1);
		helpdeskButton.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		helpdeskButton.setTextColor(textColorStateList());
		helpdeskButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		helpdeskButton.setText(ErrorMessages.getInstance().pointSupportQuestion);
		TnkHelper.setBackground(helpdeskButton, null);
		
		LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(10, LayoutParams.WRAP_CONTENT);
		lp3.weight = 1;
		
		Button privacyButton = new Button(context);;
		privacyButton.setLayoutParams(lp3);
		privacyButton.setPadding(0, 0, 0, 0);
		privacyButton.setId(2);
		privacyButton.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		privacyButton.setTextColor(textColorStateList());
		privacyButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
		// The label is built from the localized version prefix, the SDK version string and a
		// constant suffix.
		privacyButton.setText(ErrorMessages.getInstance().tnkAdVersion + "6.13" + TnkConstants.suffix);
		TnkHelper.setBackground(privacyButton, null);
	
		this.addView(helpdeskButton);
		this.addView(privacyButton);
		
		this.setBackgroundColor(Color.WHITE);
		this.setOrientation(LinearLayout.HORIZONTAL);
		// The built-in bar always uses ids 1 and 2, the same ids given to the buttons above.
		this.helpdeskId = 1;
		this.privacyId = 2;
	}

	/**
	 * The custom resource is inflated with no parent, so it receives explicit layout params here.
	 * Its control ids come from the layout description, not from fixed values.
	 */
	private FooterView(Context context, TnkLayout.FooterLayout layout) {
		super(context);
		
		// 광고 푸터의 View
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View flayout = inflater.inflate(layout.layout, null);
		flayout.setLayoutParams(lp);
		this.addView(flayout);
		this.helpdeskId = layout.idHelpdesk;
		this.privacyId = layout.idPrivacy;
	}


	/**
	 * Footer 버튼 텍스트의 텍스트 컬러. (pressed 일 때 black, 그외에는 style)
	 */
	
	private static ColorStateList textColorStateList() {

		// ColorStateList uses the first state set that matches, and the empty set matches any
		// state. It must therefore come last, giving black while pressed and the footer style
		// color otherwise.
		return new ColorStateList(new int[][] { // states
				new int[] { android.R.attr.state_pressed }, // pressed
				new int[] // default state
				{} },

				new int[] { Color.BLACK, TnkStyle.AdWall.Footer.textColor });
	}
}
