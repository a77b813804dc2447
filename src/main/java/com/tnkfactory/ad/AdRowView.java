/*
 * Builds one list row as a horizontal `LinearLayout` of `columns` equally wide cells. Each cell is
 * a `RelativeLayout` that wraps an `AdItemView` with id `300 + i`, which `AdItemAdapter.getView`
 * looks up. The gaps between cells come from a left margin of `Y_LINE_WIDTH` and show the row's
 * own background as a vertical divider.
 */
package com.tnkfactory.ad;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * 그리드 View 각 라인에 해당하는 View
 * y 축 구분선 포함
 */
final class AdRowView extends LinearLayout {

    /** y축 구분선 넓이 */
    private static final int Y_LINE_WIDTH = 1;
    
    /**
     * AdRowView 생성 함수
     */
    public static final AdRowView create(Context context, int columns, TnkLayout.ItemLayout layout) {
        AdRowView v = new AdRowView(context, columns, layout);
        // The row is a list item, so it takes `AbsListView` layout params.
        v.setLayoutParams( new AbsListView.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
        
        // The divider color is applied only without a `layout`; with one, the gaps show whatever
        // lies behind the row.
        if (layout == null) {
            v.setBackgroundColor(TnkStyle.AdWall.dividerColor);
        }
        return v;
    }

    /**
     * 생성자
     * @param context 콘텍스트
     */
    private AdRowView(Context context, int columns, TnkLayout.ItemLayout layout) {
        super(context);
        
        addCells(context, columns, layout);
    }

    /**
     * 각 아이템 칸과 구분선 추가
     * @param context 콘텍스트
     */
    private final void addCells(Context context, int columns, TnkLayout.ItemLayout layout) {

        LinearLayout.LayoutParams params;
        for (int i = 0 ; i < columns ; i++) {
            // With the same base width of 10 and weight 1 for every cell, the spare width is split
            // evenly, so all cells end up equally wide.
            params = new LinearLayout.LayoutParams(10, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
            params.weight = 1;
            if (i > 0) {
                // Each cell after the first is shifted by this margin, which opens the gap that
                // acts as the vertical divider.
                params.leftMargin = Y_LINE_WIDTH;
            }
            
            RelativeLayout rel = new RelativeLayout(context);
            rel.setLayoutParams(params);
            if (layout != null && layout.colorBg != 0) {
            	rel.setBackgroundColor(layout.colorBg);
            }
            else {
            	rel.setBackgroundColor(TnkStyle.AdWall.Item.backgroundColor);
            }

            AdItemView child = AdItemView.create(context, layout);
            child.setId(300 + i);
            rel.addView(child);
            addView(rel);
        }
        
        // 가로로 View들을 배치
        setOrientation(LinearLayout.HORIZONTAL);
    }
}
