/*
 * Shows ads as a centered panel over a half-transparent backdrop: a header, a GridView of ads and
 * a footer with a confirm button and an optional cancel button, all sized by calculateDimensions
 * from the container size and screen density. onShown takes focus, shows a progress dialog and
 * starts AdListLoadThread, which stores the list in adItemList and signals loadHandler so
 * ListLoadHandler fills the adapter on the handler's thread. Tapping an ad with a positive app id
 * sets closeReason to 1 and starts AdItemClickThread, whose message reaches MarketOpenHandler. The
 * adapter's loading pauses during flings and resumes otherwise.
 */
package com.tnkfactory.ad;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class AdListView2 extends InterstitialAdView
    implements android.widget.AbsListView.OnScrollListener, android.widget.AdapterView.OnItemClickListener
{
    /**
     * Fills its parent and carries id 98; attaching the no-op listener makes the whole view
     * clickable, so taps on the backdrop around the panel stop here instead of reaching views
     * below.
     */
    public static AdListView2 create(Context context, int containerHeight, int containerWidth, boolean showCancelButton)
    {
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        AdListView2 listView2     = new AdListView2(context, containerHeight, containerWidth, showCancelButton);
        listView2.setLayoutParams(layoutParams);
        listView2.setOnClickListener(new EmptyClickListener());
        listView2.setId(98);
        return listView2;
    }

    private AdListView2(Context context, int containerHeight, int containerWidth, boolean showCancelButton)
    {

        super(context);
        // columnCount gets a placeholder of 1 here and its real value from calculateDimensions
        // below. Both handlers use Handler's implicit no-argument constructor, so they bind to the
        // Looper of the thread running this constructor, and the background threads post their
        // results back to that thread.
        columnCount = 1;
        adItemList = null;
        adapter = null;
        loadHandler = new ListLoadHandler(this);
        marketHandler = new MarketOpenHandler(this);
        float scale = AdDataStore.getInstance(context).getDisplayConfig().density;
        setBackgroundColor(0x80505050);

        int[] resultFactors = calculateDimensions(
                containerHeight,
                containerWidth,
                scale
        );

        // Unpacked by position in the order listed on calculateDimensions; only the first seven
        // slots are filled.
        int containerW = resultFactors[0];
        int containerH = resultFactors[1];
        int headerH = resultFactors[2];
        int footerH = resultFactors[3];
        int buttonW = resultFactors[4];
        int buttonH = resultFactors[5];
        columnCount = resultFactors[6];

        // The panel is centered in this full-size view, and the backdrop color shows around it.
        android.widget.RelativeLayout.LayoutParams containerLayoutParams = new android.widget.RelativeLayout.LayoutParams(containerW, containerH);
        containerLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        RelativeLayout relativeLayout = new RelativeLayout(context);
        relativeLayout.setLayoutParams(containerLayoutParams);
        // 헤더
        {
            // Header id 100 is the anchor the grid container sits BELOW; its text view fills it
            // and centers one line of 16 dp text.
            android.widget.RelativeLayout.LayoutParams headerLayoutParams = new android.widget.RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerH);
            headerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            RelativeLayout header = new RelativeLayout(context);
            header.setLayoutParams(headerLayoutParams);
            header.setId(100);
            TnkHelper.setBackground(header, AdImageCache.getPanelDrawable(context));
            android.widget.RelativeLayout.LayoutParams headerTextLayoutParams = new android.widget.RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            headerTextLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            headerTextLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            TextView headerText = new TextView(context);
            headerText.setLayoutParams(headerTextLayoutParams);
            headerText.setLines(1);
            headerText.setId(1);
            headerText.setGravity(Gravity.CENTER);
            headerText.setTextColor(0xff010101);
            headerText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16F);
            header.addView(headerText);
            relativeLayout.addView(header);
        }
        // 푸터
        {
            // Footer id 101 is the anchor the grid container sits ABOVE, so the grid takes
            // whatever height remains between header and footer.
            android.widget.RelativeLayout.LayoutParams footerLayoutParams = new android.widget.RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, footerH);
            footerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            RelativeLayout footer = new RelativeLayout(context);
            footer.setLayoutParams(footerLayoutParams);
            footer.setId(101);
            TnkHelper.setBackground(footer, AdImageCache.getArrowDrawable(getContext()));
            android.widget.RelativeLayout.LayoutParams footerButtonLayoutParams = new android.widget.RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            footerButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            footerButtonLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            LinearLayout buttonLayout = new LinearLayout(context);
            buttonLayout.setLayoutParams(footerButtonLayoutParams);
            buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
            footer.addView(buttonLayout);
            // Both slots start at 10 px with weight 1, so the LinearLayout splits the remaining
            // width equally and each slot gets half the footer; each button is centered in its own
            // half.
            android.widget.LinearLayout.LayoutParams leftSlotLayoutParams = new android.widget.LinearLayout.LayoutParams(10, ViewGroup.LayoutParams.MATCH_PARENT);
            leftSlotLayoutParams.weight = 1.0F;
            RelativeLayout leftSlot = new RelativeLayout(context);
            leftSlot.setLayoutParams(leftSlotLayoutParams);
            buttonLayout.addView(leftSlot);
            android.widget.LinearLayout.LayoutParams rightSlotLayoutParams = new android.widget.LinearLayout.LayoutParams(10, ViewGroup.LayoutParams.MATCH_PARENT);
            rightSlotLayoutParams.weight = 1.0F;
            RelativeLayout rightSlot = new RelativeLayout(context);
            rightSlot.setLayoutParams(rightSlotLayoutParams);
            buttonLayout.addView(rightSlot);
            // 왼쪽 버튼 Slot 영역에 버튼 메뉴 추가
            {
                // Without the cancel button the left half stays empty, and the confirm button
                // keeps its place in the right half rather than moving to the center.
                if (showCancelButton)
                {
                    android.widget.RelativeLayout.LayoutParams leftButtonLayoutParams = new android.widget.RelativeLayout.LayoutParams(buttonW, buttonH);
                    leftButtonLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    Button leftButton = new Button(context);
                    leftButton.setLayoutParams(leftButtonLayoutParams);
                    leftButton.setPadding(0, 0, 0, 0);
                    leftButton.setId(7);
                    leftButton.setGravity(Gravity.CENTER);
                    leftButton.setTextColor(0xfffcfcfc);
                    leftButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14F);
                    TnkHelper.setBackground(leftButton, AdImageCache.createStateDrawable(getContext(), 11, 14));
                    // Cancel records closeReason 2 before this view is removed; see
                    // CancelClickListener.
                    leftButton.setOnClickListener(new CancelClickListener(this));
                    leftSlot.addView(leftButton);
                }
            }
            // 우측 버튼 Slot 영역에 버튼 메뉴 추가
            {
                android.widget.RelativeLayout.LayoutParams rightLayoutParams = new android.widget.RelativeLayout.LayoutParams(buttonW, buttonH);
                rightLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                Button rightButton         = new Button(context);
                rightButton.setLayoutParams(rightLayoutParams);
                rightButton.setPadding(0, 0, 0, 0);
                // Id 8 is how setButtonText finds this button; the constructor gives it no text.
                rightButton.setId(8);
                rightButton.setGravity(Gravity.CENTER);
                rightButton.setTextColor(0xff030303);
                rightButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14F);
                TnkHelper.setBackground(rightButton, AdImageCache.createStateDrawable(getContext(), 10, 13));
                // Confirm records closeReason 0 before this view is removed.
                rightButton.setOnClickListener(new ConfirmClickListener(this));
                rightSlot.addView(rightButton);
            }
            relativeLayout.addView(footer);
        }
        // 그리드
        {
            // Anchored below the header (100) and above the footer (101), this container sets the
            // grid's bounds.
            android.widget.RelativeLayout.LayoutParams containerParams = new android.widget.RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            containerParams.addRule(RelativeLayout.BELOW, 100);
            containerParams.addRule(RelativeLayout.ABOVE, 101);
            RelativeLayout container = new RelativeLayout(context);
            container.setLayoutParams(containerParams);
            container.setId(102);
            TnkHelper.setBackground(container, AdImageCache.getScrollThumbDrawable(getContext()));
            android.widget.RelativeLayout.LayoutParams desiredMeasureSpec = new android.widget.RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            desiredMeasureSpec.addRule(RelativeLayout.CENTER_HORIZONTAL);
            GridView grid = new GridView(context);
            grid.setLayoutParams(desiredMeasureSpec);
            grid.setPadding(0, 0, 0, 0);
            // Id 9 is how getGridView finds the grid.
            grid.setId(9);
            grid.setNumColumns(columnCount);
            grid.setBackgroundColor(0xffffffff);
            // An empty StateListDrawable as selector means the grid draws no selection highlight
            // of its own; pressed feedback comes from each row's background.
            grid.setSelector(new StateListDrawable());
            // The 1 px gaps show the grid's own background color, which ListLoadHandler changes
            // once items arrive.
            grid.setVerticalSpacing(1);
            grid.setHorizontalSpacing(1);
            grid.setCacheColorHint(0xffffffff);
            // This view receives both scroll-state changes and item clicks from the grid.
            grid.setOnScrollListener(this);
            grid.setOnItemClickListener(this);
            container.addView(grid);
            relativeLayout.addView(container);
        }
        // The panel is attached before getGridView runs, because that lookup searches this view's
        // children for id 9.
        addView(relativeLayout);
        // The adapter gets the same columnCount as the grid.
        adapter = new AdListAdapter(context, columnCount);
        getGridView().setAdapter(adapter);
    }

    // Returns box width, box height, header height, footer height, button width, button height and column count.
    private static int[] calculateDimensions(int containerHeight, int containerWidth, float scale)
    {
        // Landscape uses 82.5% of the width with a 0.667 height ratio, portrait 88.9% with a 1.5
        // ratio, and an extra column is added when the shorter side exceeds 600 dp. Example,
        // 1920x1080 px at density 2.0: landscape, 1080 / 2 = 540 dp gives 2 columns, box 1584 x
        // 1057, header 80, footer 100, button 190 x 58.
        float width  = containerWidth;
        float height = containerHeight;
        int[] dims   = new int[20];
        int columns;
        float boxW;
        float boxH;
        // A square container takes the portrait branch.
        if (width > height)
        {
            if (height / scale > 600F)
            {
                columns = 3;
            } else
            {
                columns = 2;
            }
            boxW = width * 0.825F;
            boxH = boxW * 0.667F;
        } else
        {
            // Portrait gets one column fewer than landscape at the same dp threshold: 2 instead of
            // 3, or 1 instead of 2.
            if (width / scale > 600F)
            {
                columns = 2;
            } else
            {
                columns = 1;
            }
            boxW = width * 0.889F;
            boxH = boxW * 1.5F;
        }
        // Header and footer are fixed at 40 dp and 50 dp, and the box height does not allow for
        // them, so the grid gets what is left.
        float headerH = 40F * scale;
        float footerH = 50F * scale;
        // The button width subtracts 50 unscaled pixels from 120 dp, so it is 70 px at density 1.0
        // and 190 px at 2.0; the height is 30.4% of the width, e.g. 190 gives 57.76, which rounds
        // to 58.
        float buttonW = 120F * scale - 50F;
        float buttonH = buttonW * 0.304F;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel, e.g.
        // 1056.528 becomes 1057.
        dims[0] = (int)(boxW + 0.5F);
        dims[1] = (int)(boxH + 0.5F);
        dims[2] = (int)(headerH + 0.5F);
        dims[3] = (int)(footerH + 0.5F);
        dims[4] = (int)(buttonW + 0.5F);
        dims[5] = (int)(buttonH + 0.5F);
        dims[6] = columns;
        return dims;
    }

    /**
     * Sets the confirm button's label; if no view with id 8 is found, the call does nothing.
     */
    public final void setButtonText(String buttonText)
    {
        Button button = (Button)findViewById(8);
        if (button != null)
        {
            button.setText(buttonText);
        }
    }

    @Override
    protected final void onRelease()
    {
    }

    /**
     * The list is fetched again on a new AdListLoadThread every time the view is shown, and
     * ListLoadHandler closes the progress dialog opened here.
     */
    @Override
    protected final void onShown()
    {
        // 1. 전체 레이아웃을 터치가능한 상태로 변경
        setFocusableInTouchMode(true);
        // Focusable in touch mode must be set first; otherwise requestFocus fails when the device
        // is in touch mode.
        setFocusable(true);
        requestFocus();
        // 2. 데이터 로딩
        showProgressDialog(context);
        (new AdListLoadThread(this)).start();
    }

    /**
     * Makes the same startLoading call the scroll listener makes outside a fling, guarded against
     * a null adapter.
     */
    @Override
    protected final void onHidden()
    {
        if (adapter != null)
        {
            adapter.startLoading();
        }
    }

    /**
     * Items whose app id is 0 or negative are ignored. For the others, closeReason becomes 1, and
     * the progress dialog opened here stays until MarketOpenHandler hides it after the join
     * request.
     */
    @Override
    public final void onItemClick(AdapterView adapterview, View view, int position, long id)
    {
        // position indexes the adapter directly, and the cast expects every item to be an AdItem.
        AdItem adItem = (AdItem)adapter.getItem(position);
        if (adItem.getAppId() > 0L)
        {
            closeReason = 1;
            showProgressDialog(context);
            (new AdItemClickThread(this, adItem)).start();
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView listview, int scrollState)
    {
        // State 2 is fling: loading stops during a fling and starts again in the idle and
        // touch-scroll states.
        if (scrollState == 2)
        {
            if (adapter != null)
            {
                adapter.stopLoading();
            }
            return;
        }

        if (adapter != null)
        {
            adapter.startLoading();
            return;
        }
    }

    /**
     * Visible-range changes are not used; only scroll-state changes drive loading.
     */
    @Override
    public final void onScroll(AbsListView listview, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
    }

    /**
     * Looks the grid up by id 9 on every call instead of keeping a field.
     */
    final GridView getGridView()
    {
        return (GridView)findViewById(9);
    }

    /**
     * Used for both the grid and the adapter; the value comes from calculateDimensions.
     */
    private int columnCount;
    /**
     * Written by AdListLoadThread on its background thread and read by ListLoadHandler once the
     * load message arrives; null until then.
     */
    AdItemList adItemList;
    AdListAdapter adapter;
    /**
     * Receives the load-finished message from AdListLoadThread.
     */
    Handler loadHandler;
    /**
     * Receives the clicked AdItem from AdItemClickThread.
     */
    Handler marketHandler;
}
