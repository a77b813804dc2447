package com.tnkfactory.ad;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class AdItemView2 extends RelativeLayout
{
    public static AdItemView2 create(Context context)
    {
        AdItemView2 v = new AdItemView2(context);
        float scale   = AdDataStore.getInstance(context).getDisplayConfig().density;
        // Row height is 79dp wide-matching the list, scaled by the screen density factor from the
        // data store.
        v.setLayoutParams(new AbsListView.LayoutParams(-1, (int)(scale * 79F)));
        v.setPadding((int)(scale * 10F), (int)(scale * 10F), (int)(scale * 10F), (int)(scale * 10F));
        return v;
    }

    /**
     * Child ids 1 to 5 are local to this row and are looked up by setHighlighted, so they must
     * stay in step.
     */
    private AdItemView2(Context context)
    {
        super(context);
        float scale         = AdDataStore.getInstance(context).getDisplayConfig().density;
        LayoutParams params = new LayoutParams((int)(60F * scale), (int)(66F * scale));
        // Rules 9 and 15 pin the icon to the parent's left edge and centre it vertically.
        params.addRule(9);
        params.addRule(15);
        ImageView imageview = new ImageView(context);
        imageview.setLayoutParams(params);
        imageview.setId(3);
        RelativeLayout.LayoutParams layoutparams1 = new RelativeLayout.LayoutParams((int)(scale * 20F), (int)(scale * 20F));
        // The 20dp badge aligns its left and top edges with the icon (id 3), so it overlays the
        // icon's corner.
        layoutparams1.addRule(5, 3);
        layoutparams1.addRule(6, 3);
        ImageView imageview1 = new ImageView(context);
        imageview1.setLayoutParams(layoutparams1);
        imageview1.setId(4);
        RelativeLayout.LayoutParams layoutparams2 = new RelativeLayout.LayoutParams((int)(scale * 46F), (int)(scale * 24F));
        // The 46dp tag sits at the right edge, vertically centred; the two text views end left of
        // it.
        layoutparams2.addRule(11);
        layoutparams2.addRule(15);
        TextView textview = new TextView(context);
        textview.setLayoutParams(layoutparams2);
        textview.setId(5);
        textview.setLines(1);
        textview.setGravity(17);
        textview.setTextSize(1, 10F);
        RelativeLayout.LayoutParams layoutparams3 = new RelativeLayout.LayoutParams(-1, -2);
        layoutparams3.addRule(10);
        // Title (id 1) spans from right of the icon to left of the tag, at the top of the row.
        layoutparams3.addRule(1, 3);
        layoutparams3.addRule(0, 5);
        TextView textview1 = new TextView(context);
        textview1.setLayoutParams(layoutparams3);
        textview1.setLines(2);
        textview1.setId(1);
        // Left padding is 15 raw pixels, not scaled; the negative top padding pulls the title up
        // by 2dp.
        textview1.setPadding(15, (int)(-2F * scale), (int)(scale * 2.0F), 0);
        textview1.setGravity(16);
        textview1.setTextColor(0xff010101);
        textview1.setTextSize(1, 14F);
        RelativeLayout.LayoutParams layoutparams4 = new RelativeLayout.LayoutParams(-1, -1);
        // Subtitle (id 2) fills the space below the title, between icon and tag.
        layoutparams4.addRule(3, 1);
        layoutparams4.addRule(1, 3);
        layoutparams4.addRule(0, 5);
        TextView textview2 = new TextView(context);
        textview2.setLayoutParams(layoutparams4);
        textview2.setGravity(16);
        textview2.setId(2);
        textview2.setPadding(15, 0, (int)(2.0F * scale), 0);
        textview2.setMaxLines(2);
        // This later gravity of 48 (top) replaces the vertical centring set above.
        textview2.setGravity(48);
        textview2.setTextColor(0xff868686);
        textview2.setTextSize(1, 10F);
        addView(imageview);
        addView(imageview1);
        addView(textview);
        addView(textview1);
        addView(textview2);
    }

    /**
     * Highlighted rows show a plain white background with every child hidden; unhighlighted rows
     * get a pressed-state tint and show all children.
     */
    public final void setHighlighted(boolean ishighlighted)
    {
        if (ishighlighted)
        {
            TnkHelper.setBackground(this, new ColorDrawable(0xffffffff));
            findViewById(3).setVisibility(4);
            findViewById(4).setVisibility(4);
            findViewById(5).setVisibility(4);
            findViewById(1).setVisibility(4);
            findViewById(2).setVisibility(4);
            return;
        } else
        {
            getContext();
            StateListDrawable statelistdrawable = new StateListDrawable();

            statelistdrawable.addState(new int[]{ android.R.attr.state_pressed }, new ColorDrawable(0xffe0e0ef));
            // The empty state set matches any state, so it must be added after the pressed state
            // or it would always win.
            statelistdrawable.addState(new int[0], new ColorDrawable(0xffffffff));
            TnkHelper.setBackground(this, statelistdrawable);
            findViewById(3).setVisibility(0);
            findViewById(4).setVisibility(0);
            findViewById(5).setVisibility(0);
            findViewById(1).setVisibility(0);
            findViewById(2).setVisibility(0);
            return;
        }
    }
}
