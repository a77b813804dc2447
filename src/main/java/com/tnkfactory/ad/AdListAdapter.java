/*
 * Binds a list of ad items to row views for the ad wall. setItems pads the list with blank items
 * so its size is a multiple of the column count. getView fills each recycled row's title, summary,
 * icon, badge and price label. Icons are loaded through one IconLoader, which startLoading and
 * stopLoading resume and pause.
 */
package com.tnkfactory.ad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * AdWall에서 사용하는 리스트에 대한 어댑터입니다.
 * 
 */
public final class AdListAdapter extends BaseAdapter {
	private Context context		= null;
	private AdItemList items	= new AdItemList();
	private IconLoader imageLoader	= null;
	/**
	 * Number of items per row; setItems divides by it, so it must be at least 1.
	 */
	private int columns					= 1;

	public AdListAdapter(Context context, int columns) {
		this.context= context;
		this.columns = columns;
		this.imageLoader = new IconLoader(context);
	}

	public final void startLoading() {
		this.imageLoader.resume();
	}

	public final void stopLoading() {
		this.imageLoader.pause();
	}

	public final void setItems(AdItemList list) {
		this.items	= list;
		// Pads the passed list itself so the last row is full. With 3 columns and 7 items: 3 - 7 %
		// 3 = 2, then 2 % 3 = 2, so two blanks make 9. With 6 items: 3 - 0 = 3, then 3 % 3 = 0, so
		// none are added.
		int remainder= this.columns - (this.items.size() % this.columns);
		remainder	%= columns;
		for (int i = 0; i < remainder; ++i) {
			this.items.add(new AdItem());
		}
		this.notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return (this.items == null) ? 0 : this.items.size();
	}

	@Override
	public final Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}
	
	@Override
	public final int getViewTypeCount(){
	    return 1;
	}
	@Override
	public final int getItemViewType(int position){
	    return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view	= convertView;
		if (view == null) {
			// The casts below rely on this view having children with ids 1 to 5.
			view = AdItemView2.create(this.context);
		}
		AdItem item	= (AdItem)this.getItem(position);
		final long appId = item.getAppId();
		// An item whose app id is 0 gets only the highlighted look; no text, icon, badge or price
		// is set on the view.
		if(appId == 0) {
			((AdItemView2)view).setHighlighted(true);
			return view;
		}
		((AdItemView2)view).setHighlighted(false);

		((TextView)view.findViewById(1))	// title
		.setText(item.getTitle().replace(" ", "\u00A0"));
		((TextView)view.findViewById(2))	// summary
		.setText(item.getSubtitle().replace(" ", "\u00A0"));

		final long m = item.getUpdateMillis();
		view.setTag(Long.valueOf(appId));
		ImageView imageView	= (ImageView)view.findViewById(3);
		this.imageLoader.load(imageView, appId, m);

		imageView 	= (ImageView)view.findViewById(4);
		int bt = item.getBadgeType();
		if(bt == 1) {		// NEW
			if(TnkStyle.AdWall.Item.badgeNewDrawable != 0) {
				imageView.setImageResource(TnkStyle.AdWall.Item.badgeNewDrawable);
			} else {
				imageView.setImageDrawable(null);
			}
		} else if(bt == 2) {	// BEST
			if(TnkStyle.AdWall.Item.badgeBestDrawable != 0) {
				imageView.setImageResource(TnkStyle.AdWall.Item.badgeBestDrawable);
			} else {
				imageView.setImageDrawable(null);
			}
		} else {
			imageView.setImageDrawable(null);
		}

		// 무료/유료
		int bik = 0;					// 무료
		// Web content is tested first, so it gets index 2 even when it is not free; otherwise paid
		// gets 1 and free stays 0. The index picks the label's colour, text and background.
		if(item.isWebContents()) {		// 웹 콘텐츠
			bik = 2;
		} else if(item.isFreeContents() == false){		// 유료
			bik = 1;
		}
		TextView priceTextView = ((TextView)view.findViewById(5));
		priceTextView.setTextColor(AdImageCache.getColorForIndex(bik));
		priceTextView.setText(AdImageCache.getConfigString(bik));
		TnkHelper.setBackground(priceTextView, AdImageCache.loadDrawable(context, bik));

		return view;
	}
}
