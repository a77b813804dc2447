/*
 * Builds one row of the ad list, either by inflating a supplied layout or by assembling a default
 * RelativeLayout with an icon, an overlay thumbnail, a tag box, a title and a subtitle. In both
 * cases the row's root child gets id 10, and the view stores which ids hold each part. This lets
 * the getters find them with findViewById whichever path was used. Sizes are multiplied by the
 * display density from AdDataStore.
 */
package com.tnkfactory.ad;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class AdItemView extends RelativeLayout {

	/**
	 * The inflated path never sets thumbViewId, so it stays 0 there.
	 */
	private int iconViewId    = 0;
	private int titleViewId   = 0;
	private int subtitleViewId = 0;
	private int tagViewId     = 0;
	private int thumbViewId    = 0;
	
	/**
	 * The row fills its parent's width and wraps its height; it is made clickable and
	 * long-clickable so both kinds of listener receive events.
	 */
	public static AdItemView create(final Context context, TnkLayout.ItemLayout itemLayout) {
		AdItemView itemView = new AdItemView(context, itemLayout);
		itemView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		itemView.setClickable(true);
		itemView.setLongClickable(true);
		return itemView;
	}
	
	private AdItemView(final Context context, TnkLayout.ItemLayout itemLayout) {
		super(context);
		// A layout id of 0 counts as no custom layout, so the default row is built.
		if (itemLayout != null && itemLayout.layout != 0) {
			float density = AdDataStore.getInstance(context).getDisplayConfig().density;
			int height = itemLayout.height;
			// Only positive heights are scaled: height 80 at density 1.5 becomes 120 pixels, while
			// 0 or a negative constant such as WRAP_CONTENT (-2) passes through unchanged.
			if (height > 0) {
				height = (int)(height * density);
			}
			
			LayoutParams p = new LayoutParams(LayoutParams.FILL_PARENT, height);
			
			LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = vi.inflate(itemLayout.layout, null);
			v.setLayoutParams(p);
			// Id 10 marks the row root so setItemBackground finds it in either path.
			v.setId(10);

			this.addView(v);
			// The inflated layout must contain views with these ids and matching types, or the
			// getters' casts fail.
			this.iconViewId    = itemLayout.idIcon;
			this.titleViewId   = itemLayout.idTitle;
			this.subtitleViewId = itemLayout.idSubtitle;
			this.tagViewId     = itemLayout.idTag;
			
		} else {
			float density = AdDataStore.getInstance(context).getDisplayConfig().density;
			LayoutParams p = new LayoutParams(LayoutParams.FILL_PARENT, (int)(TnkStyle.AdWall.Item.height * density));
			
			RelativeLayout layout = new RelativeLayout(context);
			layout.setLayoutParams(p);
			layout.setId(10);
			layout.setPadding((int)(10 * density), (int)(10 * density), (int)(10 * density), (int)(10 * density));
			 
			StateListDrawable bg = new StateListDrawable();
			bg.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(0xFFE0E0EF));
			bg.addState(new int[] {}, new ColorDrawable(0xFFFFFFFF));
			 
			TnkHelper.setBackground(layout, bg);
			// Ids 1 to 5 set on these children are the ones stored below, and the title and
			// subtitle layout rules refer to ids 3 and 5.
			layout.addView(createIconImage(context, density));
			layout.addView(createThumbImage(context, density));
			layout.addView(createTagView(context, density));
			layout.addView(createTitleView(context, density));
			layout.addView(createSubtitleView(context, density));
	
			this.addView(layout);
			this.iconViewId = 3;
			this.titleViewId   = 1;
			this.subtitleViewId = 2;
			this.tagViewId     = 5;
			this.thumbViewId     = 4;
		}
	}
	
	/**
	 * Id 3 is the anchor that the thumbnail, title and subtitle position against.
	 */
	private static ImageView createIconImage(Context context, float scale) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int)(60 * scale), (int)(66 * scale));
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		
		ImageView image = new ImageView(context);
		image.setLayoutParams(params);
		image.setId(3);
		
		return image;
	}
	
	// small overlay image in the top-left corner of the icon
	private static ImageView createThumbImage(Context context, float scale) {
		// Both ALIGN rules refer to id 3, so this view only places correctly inside the same
		// RelativeLayout as the icon.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int)(20 * scale), (int)(20 * scale));
		params.addRule(RelativeLayout.ALIGN_LEFT, 3);
		params.addRule(RelativeLayout.ALIGN_TOP, 3);
		
		ImageView image = new ImageView(context);
		image.setLayoutParams(params);
		image.setId(4);
		
		return image;
	}

	private static TextView createTagView(Context context, float scale) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int)(TnkStyle.AdWall.Item.Tag.width * scale), (int)(TnkStyle.AdWall.Item.Tag.height * scale));
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		
		TextView textView = new TextView(context);
		textView.setLayoutParams(params);
		textView.setId(5);
		textView.setLines(3);
		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
		
		return textView;
	}
	
	private static TextView createTitleView(Context context, float scale) {
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.addRule(RelativeLayout.RIGHT_OF, 3);
		params.addRule(RelativeLayout.LEFT_OF, 5);
		
		TextView textView = new TextView(context);
		textView.setLayoutParams(params);
		textView.setLines(2);
		textView.setId(1);
		// The left padding is a raw 15 pixels, not scaled by density, unlike the top and right
		// values.
		textView.setPadding(15, (int)(-2 * scale), (int)(2 * scale), 0);
		textView.setGravity(Gravity.CENTER_VERTICAL);
		TnkStyle.AdWall.Item.Title.applyTextStyle(textView);
		// Both the text style and the background are applied.
		TnkStyle.AdWall.Item.Title.applyBackground((View) textView);
		
		return textView;
	}
	
	private static TextView createSubtitleView(Context context, float scale) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		params.addRule(RelativeLayout.BELOW, 1);
		params.addRule(RelativeLayout.RIGHT_OF, 3);
		params.addRule(RelativeLayout.LEFT_OF, 5);
		
		TextView textView = new TextView(context);
		textView.setLayoutParams(params);
		textView.setGravity(Gravity.CENTER_VERTICAL);
		textView.setId(2);
		textView.setPadding(15, 0, (int)(2 * scale), 0);
		textView.setMaxLines(3);
		// This TOP gravity replaces the CENTER_VERTICAL set above, since setGravity overwrites
		// rather than combines.
		textView.setGravity(Gravity.TOP);
		TnkStyle.AdWall.Item.Subtitle.applyTextStyle(textView);
		TnkStyle.AdWall.Item.Subtitle.applyBackground((View) textView);
		
		return textView;
	}

	/**
	 * Each getter casts whatever view holds the stored id: a missing id gives null, and a view of
	 * another type throws ClassCastException.
	 */
	public final ImageView getIconView() {
		return (ImageView)this.findViewById(iconViewId);
	}
	
	public final TextView getTitleView() {
		return (TextView)this.findViewById(titleViewId);
	}
	
	public final TextView getSubtitleView() {
		return (TextView)this.findViewById(subtitleViewId);
	}
	
	public final TextView getTagView() {
		return (TextView)this.findViewById(tagViewId);
	}
	
	public final ImageView getThumbView() {
		return (ImageView)this.findViewById(thumbViewId);
	}
	
	/**
	 * Replaces the default pressed/normal colours on the row root (id 10); does nothing if no such
	 * view exists.
	 */
	public final void setItemBackground(int resId) {
		View layout = this.findViewById(10);
		if (layout != null) {
			layout.setBackgroundResource(resId);
		}
	}
	
}
