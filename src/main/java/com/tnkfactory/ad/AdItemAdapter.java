/*
 * Shows a list of ads as rows that each hold `columns` cells, for a grid-style ad wall. `setItems`
 * and `reload` pad the ad list with blank `AdItem`s until its size is a multiple of `columns`, and
 * then notify the view. `getCount` reports rows, not ads, and `getView` maps each row to a run of
 * ad indices. Each row is an `AdRowView` whose cells carry ids `300 + i`. Each cell's title, icon,
 * badge and point tag are filled from its ad, taking style from `layout` when it is set and from
 * `TnkStyle.AdWall` statics otherwise. `startLoading` and `stopLoading` resume and pause the
 * shared `IconLoader`.
 */
package com.tnkfactory.ad;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public final class AdItemAdapter extends BaseAdapter {

    /** 콘텍스트 */
    private Context     context = null;
    /** 광고 목록 */
    private AdItemList  items = new AdItemList();
    /** 한 줄당 아이템 수 */
    private int         columns = 1;
    /** 이미지 로더 */
    private IconLoader  imageLoader = null;

    /** 클릭 리스너 */
    private View.OnClickListener clickListener = null;
    /** 롱 클릭 리스너 */
    private View.OnLongClickListener longClickListener = null;

    /**
     * When non-null, this supplies tag formats, colors, backgrounds and row stripes in `getView`;
     * when null, every style falls back to the `TnkStyle.AdWall` static fields.
     */
    private TnkLayout.ItemLayout  layout = null;
    
    /**
     * 생성자
     * @param context 콘택스트
     * @param columns 한 줄당 아이템 수
     */
    public AdItemAdapter(Context context, int columns, TnkLayout.ItemLayout layout) {
        this.context = context;
        this.columns = columns;
        this.layout  = layout;
        // One loader serves all cells of this adapter, so pausing or resuming it affects every
        // icon at once.
        this.imageLoader = new IconLoader(context);
    }
    
    /**
     * Adapter 로딩 시작
     */
    public final void startLoading() {
        imageLoader.resume();
    }

    /**
     * Adapter 로딩 중지
     */
    public final void stopLoading() {
        imageLoader.pause();
    }

    /**
     * 클릭 리스너 설정
     * @param listener OnClickListener
     */
    public final void setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * 롱 클릭 리스너 설정
     * @param listener OnLongClickListener
     */
    public final void setLongClickListener(View.OnLongClickListener listener) {
        this.longClickListener = listener;
    }
    
    /**
     * 광고 아이템들 설정
     * @param items 광고 아이템들
     */
    public final void setItems(AdItemList items) {
        // The list is kept by reference, so the padding added by `fillItems` goes into the
        // caller's own `AdItemList`.
        this.items = items;
        fillItems();
        notifyDataSetChanged();
    }
    
    /**
     * 광고 아이템들 다시 로딩
     */
    public final void reload() {
        // The same list is refreshed in place and then padded again, so the row count stays a
        // whole number.
        this.items.refresh(context);
        fillItems();
        notifyDataSetChanged();
    }

    /**
     * 아이템 개수를 columns의 배수로 맞추기 위해 빈 AdItem을 추가
     */
    private final void fillItems() {
        // Counts the blanks needed to reach the next multiple of `columns`; for example, with 3
        // columns and 7 ads, 3 - 1 = 2 and 2 % 3 = 2, so 2 blanks make 9. With 6 ads, 3 - 0 = 3
        // and 3 % 3 = 0, so none are added. `columns` must be positive or this divides by zero.
        int adjusts = columns - (items.size() % columns);
        adjusts %= columns;
        for (int i = 0 ; i < adjusts ; i++) {
            items.add(new AdItem());
        }
    }
    
    @Override
    public final int getCount() {
        // The division is exact because of the padding; for example, 9 items in 3 columns gives 3
        // rows.
        return items == null ? 0 : (items.size() / columns);
    }

    @Override
    public final Object getItem(int position) {
        // Takes a flat ad index, not a row position; `getView` passes `position * columns + i`.
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final int getViewTypeCount() {
        // There is a single view type because every row is an `AdRowView` with the same column
        // count, which lets the cast of a recycled `convertView` below hold.
        return 1;
    }

    @Override
    public final int getItemViewType(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        View convert = convertView;
        if (convert == null) {
            convert = AdRowView.create(context, columns, layout);
        }

        // For example, with 3 columns, row 2 covers ad indices 6, 7 and 8.
        int firstIdx = position * columns;
        for (int i = 0 ; i < columns ; i++) {
            int idx = firstIdx + i;
            // The `300 + i` ids match the ids that `AdRowView.addCells` assigns to each cell.
            final AdItemView child = (AdItemView) ((AdRowView) convert).findViewById(300 + i);
            final AdItem ad = (AdItem) getItem(idx);

            // An app id of 0 marks a cell with no ad, so it is hidden instead of filled.
            if (ad.getAppId() != 0) {
            	TextView tv = child.getTitleView();
            	// Spaces become non-breaking spaces so that the text does not wrap at them.
            	if (tv != null) tv.setText( ad.getTitle().replace(" ", "\u00a0"));
            	
            	tv = child.getSubtitleView();
            	if (tv != null) tv.setText( ad.getSubtitle().replace(" ", "\u00a0"));
            	
            	ImageView iv = child.getIconView();
                if (iv != null) imageLoader.load(iv, ad.getAppId(), ad.getUpdateMillis());
                
                iv = child.getThumbView();
                if (iv != null) {
                	// Badge type 1 selects the new-badge drawable and type 2 the best-badge
                	// drawable. Every other case clears the image, so a recycled cell never keeps
                	// an old badge.
                	int viewId = ad.getBadgeType();

                    if (viewId == 1) {
                    	if (TnkStyle.AdWall.Item.badgeNewDrawable != 0) {
                    		iv.setImageResource(TnkStyle.AdWall.Item.badgeNewDrawable);
                    	}
                    	else {
                    		iv.setImageDrawable(null);
                    	}
                    }
                    else if (viewId == 2) {
                    	if (TnkStyle.AdWall.Item.badgeBestDrawable != 0) {
                    		iv.setImageResource(TnkStyle.AdWall.Item.badgeBestDrawable);
                    	}
                    	else {
                    		iv.setImageDrawable(null);
                    	}
                    }
                    else iv.setImageDrawable(null);
                }
                
                tv = child.getTagView();
                if (tv != null) {
                    long pointAmount = ad.getPointAmount();
                    String ssPoint   = ErrorMessages.getInstance().countFormatter.format(pointAmount);
                    String ssUnit    = ad.getPointUnit();

                    int type;
                    String format;
                    // The tag type, 3 for joined, 2 for web content, 0 for free and 1 otherwise,
                    // is the index used below for the tag's color and background.
                    if (ad.hasJoinedForInstall(context)) {
                        // 설치 참여 완료
                    	type = 3;
                    	if (layout != null) format = layout.tag.confirmLabelFormat;
                    	else                format = TnkStyle.AdWall.Item.Tag.confirmLabelFormat;
                    	if (format == null) format = ErrorMessages.getInstance().appConfirmHtml;
                    } else {
                        if (ad.isWebContents()) 
                            type = 2; // 참여형
                        else {
                            if (ad.isFreeContents())
                                type = 0; // 무료
                            else
                                type = 1;
                        }
                        
                        if (layout != null) format = layout.tag.pointLabelFormat;
                        else                format = TnkStyle.AdWall.Item.Tag.pointLabelFormat;
                        // The `{point}` and `{unit}` placeholders are replaced below with the
                        // formatted amount and the ad's point unit.
                        if (format == null) format = "{point}<br><small>{unit}</small>";
                    }
                    
                    // `Html.fromHtml` renders markup such as `<br>` and `<small>` from the format.
                    tv.setText(Html.fromHtml(format.replace("{point}", ssPoint).replace("{unit}", ssUnit)));
                    if (layout != null) {
                    	tv.setTextColor(layout.tag.getTagColor(type));
                    	int res = layout.tag.getTagBackground(type);
                    	// A zero resource means the layout gives no background for this type, so a
                    	// nine-patch from `AdImageCache` for that type is used instead.
                    	if (res != 0) {
                    		tv.setBackgroundResource(res);
                    	}
                    	else {
                    		TnkHelper.setBackground(tv, AdImageCache.loadNinePatchDrawable(context, type));
                    	}
                    }
                    else {
                        TnkStyle style = TnkStyle.AdWall.Item.Tag.getTagStyle(type);
                        if (style != null) {
                        	style.applyTextStyle(tv);
                       		// `applyBackground` returning false falls back to the per-type
                       		// nine-patch.
                       		if (!style.applyBackground((View) tv)) {
                                TnkHelper.setBackground(tv, AdImageCache.loadNinePatchDrawable(context, type));
                        	}
                        }
                        else {
                    		tv.setTextColor(AdImageCache.getColorForIndex(type));
                            TnkHelper.setBackground(tv, AdImageCache.loadNinePatchDrawable(context, type));
                        }
                    }
                }
                
                child.setVisibility(View.VISIBLE);
                // Listeners are set again on every bind because the blank-cell branch clears them
                // on recycled cells.
                child.setOnClickListener(clickListener);
                child.setOnLongClickListener(longClickListener);
                
			} else {
				// child 가 표시하지 않도록 visibility 설정
				child.setVisibility(View.INVISIBLE);
				// 리스너 제거
				child.setOnClickListener(null);
				child.setOnLongClickListener(null);
			}
            // 아이템을 식별 할 수 있도록 index를 태그로 할당
            child.setTag( Integer.valueOf(idx) );
            
            // Stripes follow the row position, not the ad index, so all cells in a row share one
            // background. When the matching resource is 0 nothing is set, and a recycled cell
            // keeps its previous background.
            if (layout != null) {
                if ((position % 2) == 0 && layout.bgItemEven != 0) child.setItemBackground(layout.bgItemEven);
                else if ((position % 2) == 1 && layout.bgItemOdd != 0) child.setItemBackground(layout.bgItemOdd);
            }
            else {
                if ((position % 2) == 0 && TnkStyle.AdWall.Item.background != 0) 
                    child.setItemBackground(TnkStyle.AdWall.Item.background);
                else if ((position % 2) == 1 && TnkStyle.AdWall.Item.backgroundStripe != 0) 
                    child.setItemBackground(TnkStyle.AdWall.Item.backgroundStripe);
            }
        }
        return convert;
    }
}
