package com.tnkfactory.ad;

import android.graphics.Color;
import android.os.Parcel;

public class TnkLayout$TagStyle {

    public int bgTagFree;
    public int bgTagPaid;
    public int bgTagWeb;
    public int bgTagCheck;
    public int tcTagFree;
    public int tcTagPaid;
    public int tcTagWeb;
    public int tcTagCheck;
    public String pointLabelFormat = null;
    public String confirmLabelFormat = null;

    public TnkLayout$TagStyle() {
        bgTagFree = 0;
        bgTagPaid = 0;
        bgTagWeb = 0;
        bgTagCheck = 0;
        tcTagFree = 0xFF00B333;
        tcTagPaid = 0xFFFC8200;
        tcTagWeb = 0xFF1183ED;
        tcTagCheck = 0xFF8A8A8A;
        pointLabelFormat = null;
        confirmLabelFormat = null;
    }

    public TnkLayout$TagStyle(Parcel in) {
        bgTagFree = in.readInt();
        bgTagPaid = in.readInt();
        bgTagWeb = in.readInt();
        bgTagCheck = in.readInt();
        tcTagFree = in.readInt();
        tcTagPaid = in.readInt();
        tcTagWeb = in.readInt();
        tcTagCheck = in.readInt();

        pointLabelFormat = in.readString();
        confirmLabelFormat = in.readString();
    }

    public final void writeToParcel(Parcel out) {
        out.writeInt(bgTagFree);
        out.writeInt(bgTagPaid);
        out.writeInt(bgTagWeb);
        out.writeInt(bgTagCheck);
        out.writeInt(tcTagFree);
        out.writeInt(tcTagPaid);
        out.writeInt(tcTagWeb);
        out.writeInt(tcTagCheck);
        out.writeString(pointLabelFormat);
        out.writeString(confirmLabelFormat);
    }

    public final int getTagColor(int type) {
        switch (type) {
            case 0: return tcTagFree;
            case 1: return tcTagPaid;
            case 2: return tcTagWeb;
            case 3: return tcTagCheck;
        }
        return Color.BLACK;
    }

    public final int getTagBackground(int type) {
        switch (type) {
            case 0: return bgTagFree;
            case 1: return bgTagPaid;
            case 2: return bgTagWeb;
            case 3: return bgTagCheck;
        }
        return 0;
    }

}
