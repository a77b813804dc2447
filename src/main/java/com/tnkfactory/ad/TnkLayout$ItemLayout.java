package com.tnkfactory.ad;

import android.graphics.Color;
import android.os.Parcel;
import android.view.ViewGroup;

public class TnkLayout$ItemLayout {

    public int layout;
    public int height;
    public int idIcon;
    public int idTitle;
    public int idSubtitle;
    public int idTag;
    public int idTagPoint;
    public int idTagLabel;
    public int bgItemEven;
    public int bgItemOdd;
    public int colorBg;
    public TnkLayout$TagStyle tag = null;

    public TnkLayout$ItemLayout() {
        layout = 0;
        height = ViewGroup.LayoutParams.WRAP_CONTENT;
        idIcon = 0;
        idTitle = 0;
        idSubtitle = 0;
        idTag = 0;
        idTagPoint = 0;
        idTagLabel = 0;
        bgItemEven = 0;
        bgItemOdd = 0;
        colorBg = Color.WHITE;
        tag = new TnkLayout$TagStyle();
    }

    public TnkLayout$ItemLayout(Parcel in) {
        layout = in.readInt();
        height = in.readInt();
        idIcon = in.readInt();
        idTitle = in.readInt();
        idSubtitle = in.readInt();
        idTag = in.readInt();
        idTagPoint = in.readInt();
        idTagLabel = in.readInt();
        bgItemEven = in.readInt();
        bgItemOdd = in.readInt();
        colorBg = in.readInt();
        tag = new TnkLayout$TagStyle(in);
    }
}
