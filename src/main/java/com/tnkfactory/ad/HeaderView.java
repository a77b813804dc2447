/*
 * Builds the list header that shows one single-line section label, either as a built-in TextView
 * or from a custom layout resource. create chooses the path and applies list-row layout params.
 * setText then finds the label by the stored id: it hides the label for empty text, and otherwise
 * shows the text and starts the marquee.
 */
package com.tnkfactory.ad;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 리스트 Header 의 View.
 * 
 */
final class HeaderView extends RelativeLayout {

	/**
	 * Id of the label that setText looks up: 1 for the built-in header, otherwise the idText value
	 * of the custom layout description.
	 */
	private int textId = 0;

	/**
	 * A null layout, or a layout resource id of 0, selects the built-in label.
	 */
	public static HeaderView create(Context context, TnkLayout.HeaderLayout layout) {
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		HeaderView view;
		if (layout == null || layout.layout == 0) {
			view = new HeaderView(context);
		} else {
			view = new HeaderView(context, layout);
		}
		view.setLayoutParams(lp);
		return view;
	}
	
	// 자동생성
	private HeaderView(Context context) {
		super(context);
		
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		
		TextView label = new TextView(context);
		label.setLayoutParams(lp);
		label.setId(1);
		label.setPadding(10, 5, 5, 5);

		// 마카스트링 룰
		label.setSingleLine(true);
		// Single line with horizontal scrolling and MARQUEE ellipsize lets long text scroll. A
		// repeat limit of -1 makes it loop without end, but only while the view is selected.
		label.setLines(1);
		label.setHorizontallyScrolling(true);
		label.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		label.setMarqueeRepeatLimit(-1);

		// Section 스타일 적용
		TnkStyle.AdWall.Section.applyTextStyle(label);
		TnkStyle.AdWall.Section.applyBackground(label);

		// The label stays hidden until setText receives non-empty text.
		label.setVisibility(View.GONE);
		this.addView(label);

		// 광고 공통 백그라운드 컬러 적용
		if (TnkStyle.AdWall.backgroundColor != 0 ) {
			// A background color of 0 counts as unset, so white is used in that case.
			this.setBackgroundColor(TnkStyle.AdWall.backgroundColor);
		} else {
			this.setBackgroundColor(Color.WHITE);
		}
		this.textId = 1;
	}
	
	private HeaderView(Context context, TnkLayout.HeaderLayout layout) {
		super(context);
		
		// 광고 헤더의 View
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,	LayoutParams.WRAP_CONTENT);
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View hlayout = inflater.inflate(layout.layout, null);
		hlayout.setLayoutParams(lp);
		this.addView(hlayout);
		// For a custom layout, idText must name a TextView inside the inflated resource, because
		// setText casts the view it finds to TextView.
		this.textId = layout.idText;
	}

	public final void setText(String text) {

		// findViewById searches only this header's own subtree for the stored id.
		TextView label = (TextView)this.findViewById(this.textId);
		
		if (TnkHelper.isEmpty(text)) {
			label.setVisibility(View.GONE);
		} else {
			label.setText(text);
			label.setVisibility(View.VISIBLE);
			// The marquee scrolls only while the view is selected.
			label.setSelected(true);	//마키
		}
	}
}
