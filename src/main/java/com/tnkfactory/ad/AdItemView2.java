/*
 * Builds one ad row as a RelativeLayout whose five children carry fixed ids: 3 is an icon at the
 * left, 4 a smaller image over the icon's top-left corner, 5 a one-line label at the right, and 1
 * and 2 a title and a gray description between icon and label. The ids let siblings anchor to each
 * other with layout rules and let code reach the children through findViewById. create adds the
 * row's size and padding, and setHighlighted swaps the background while showing or hiding all five
 * children together.
 */
package com.tnkfactory.ad;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class AdItemView2 extends RelativeLayout
{
    /**
     * Rows are 79 dp tall and padded 10 dp on every side, scaled by display density; at density
     * 2.0 that gives 158 px and 20 px. AbsListView.LayoutParams is used because the row is placed
     * in a list or grid, and -1 is MATCH_PARENT for the width.
     */
    public static AdItemView2 create(Context context)
    {
        AdItemView2 v = new AdItemView2(context);
        float scale   = AdDataStore.getInstance(context).getDisplayConfig().density;
        v.setLayoutParams(new AbsListView.LayoutParams(-1, (int)(scale * 79F)));
        v.setPadding((int)(scale * 10F), (int)(scale * 10F), (int)(scale * 10F), (int)(scale * 10F));
        return v;
    }

    private AdItemView2(Context context)
    {
        super(context);
        float scale         = AdDataStore.getInstance(context).getDisplayConfig().density;
        // The 60x66 dp icon is the anchor the other children align to through id 3.
        LayoutParams params = new LayoutParams((int)(60F * scale), (int)(66F * scale));
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        ImageView imageview = new ImageView(context);
        imageview.setLayoutParams(params);
        imageview.setId(3);
        // A 20 dp square aligned to the icon's left and top edges, so it covers the icon's
        // top-left corner; being added after the icon, it draws above it.
        RelativeLayout.LayoutParams layoutparams1 = new RelativeLayout.LayoutParams((int)(scale * 20F), (int)(scale * 20F));
        layoutparams1.addRule(RelativeLayout.ALIGN_LEFT, 3);
        layoutparams1.addRule(RelativeLayout.ALIGN_TOP, 3);
        ImageView imageview1 = new ImageView(context);
        imageview1.setLayoutParams(layoutparams1);
        imageview1.setId(4);
        // A 46x24 dp label at the right edge; the title and description use LEFT_OF 5 so they stop
        // before it.
        RelativeLayout.LayoutParams layoutparams2 = new RelativeLayout.LayoutParams((int)(scale * 46F), (int)(scale * 24F));
        layoutparams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutparams2.addRule(RelativeLayout.CENTER_VERTICAL);
        TextView textview = new TextView(context);
        textview.setLayoutParams(layoutparams2);
        textview.setId(5);
        textview.setLines(1);
        textview.setGravity(Gravity.CENTER);
        textview.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10F);
        // The title stretches between icon and label at the top; its id 1 is what the description
        // anchors BELOW.
        RelativeLayout.LayoutParams layoutparams3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutparams3.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutparams3.addRule(RelativeLayout.RIGHT_OF, 3);
        layoutparams3.addRule(RelativeLayout.LEFT_OF, 5);
        TextView textview1 = new TextView(context);
        textview1.setLayoutParams(layoutparams3);
        textview1.setLines(2);
        textview1.setId(1);
        // The left padding of 15 is in raw pixels and does not scale, while the negative top
        // padding of 2 dp pulls the first line upward.
        textview1.setPadding(15, (int)(-2F * scale), (int)(scale * 2.0F), 0);
        textview1.setGravity(Gravity.CENTER_VERTICAL);
        textview1.setTextColor(0xff010101);
        textview1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14F);
        // The description fills the space under the title, between icon and label.
        RelativeLayout.LayoutParams layoutparams4 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutparams4.addRule(RelativeLayout.BELOW, 1);
        layoutparams4.addRule(RelativeLayout.RIGHT_OF, 3);
        layoutparams4.addRule(RelativeLayout.LEFT_OF, 5);
        TextView textview2 = new TextView(context);
        textview2.setLayoutParams(layoutparams4);
        textview2.setGravity(Gravity.CENTER_VERTICAL);
        textview2.setId(2);
        textview2.setPadding(15, 0, (int)(2.0F * scale), 0);
        textview2.setMaxLines(2);
        // This TOP gravity replaces the CENTER_VERTICAL set above, because each setGravity call
        // overwrites the previous value.
        textview2.setGravity(Gravity.TOP);
        textview2.setTextColor(0xff868686);
        textview2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10F);
        // Later children draw on top, so this order puts the overlay image above the icon.
        addView(imageview);
        addView(imageview1);
        addView(textview);
        addView(textview1);
        addView(textview2);
    }

    /**
     * true gives a plain white background with every child invisible, leaving an empty row of the
     * same size; false restores the children and a background that changes color while pressed.
     * INVISIBLE rather than GONE keeps each child's space, so the row's layout does not shift.
     */
    public final void setHighlighted(boolean ishighlighted)
    {
        if (ishighlighted)
        {
            TnkHelper.setBackground(this, new ColorDrawable(0xffffffff));
            findViewById(3).setVisibility(View.INVISIBLE);
            findViewById(4).setVisibility(View.INVISIBLE);
            findViewById(5).setVisibility(View.INVISIBLE);
            findViewById(1).setVisibility(View.INVISIBLE);
            findViewById(2).setVisibility(View.INVISIBLE);
            return;
        } else
        {
            getContext();
            StateListDrawable statelistdrawable = new StateListDrawable();

            // StateListDrawable uses the first entry that matches, so the pressed entry comes
            // first and the empty state set, which matches any state, serves as the fallback.
            statelistdrawable.addState(new int[]{ android.R.attr.state_pressed }, new ColorDrawable(0xffe0e0ef));
            statelistdrawable.addState(new int[0], new ColorDrawable(0xffffffff));
            TnkHelper.setBackground(this, statelistdrawable);
            findViewById(3).setVisibility(View.VISIBLE);
            findViewById(4).setVisibility(View.VISIBLE);
            findViewById(5).setVisibility(View.VISIBLE);
            findViewById(1).setVisibility(View.VISIBLE);
            findViewById(2).setVisibility(View.VISIBLE);
            return;
        }
    }
}
