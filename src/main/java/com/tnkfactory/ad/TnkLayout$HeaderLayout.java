package com.tnkfactory.ad;

import android.os.Parcel;

public class TnkLayout$HeaderLayout {

    public int layout;
    public int idText;

    public TnkLayout$HeaderLayout() {
        layout = 0;
        idText = 0;
    }

    public TnkLayout$HeaderLayout(Parcel in) {
        layout = in.readInt();
        idText = in.readInt();
    }
}
