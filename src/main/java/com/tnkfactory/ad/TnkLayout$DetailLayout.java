package com.tnkfactory.ad;

import android.os.Parcel;

public class TnkLayout$DetailLayout {

    public int layout;

    public int idIcon;
    public int idTitle;
    public int idSubtitle;
    public int idTag;
    public int idAction;
    public int idConfirm;
    public int idCancel;
    public int idAppDesc;
    public int idImage;
    public int imgType; // IMAGE_NONE, IMAGE_PORTRAIT, IMAGE_LANDSCAPE, IMAGE_SCREENSHOT
    public TnkLayout$TagStyle tag = null;

    public TnkLayout$DetailLayout() {
        layout = 0;
        idIcon = 0;
        idTitle = 0;
        idSubtitle = 0;
        idTag = 0;
        idAction = 0;
        idConfirm = 0;
        idCancel = 0;
        idAppDesc = 0;
        idImage = 0;
        imgType = TnkLayout.IMAGE_NONE;
        tag = new TnkLayout$TagStyle();
    }

    public TnkLayout$DetailLayout(Parcel in) {

        layout = in.readInt();

        idIcon = in.readInt();
        idTitle = in.readInt();
        idSubtitle = in.readInt();
        idTag = in.readInt();
        idAction = in.readInt();
        idConfirm = in.readInt();
        idCancel = in.readInt();
        idAppDesc = in.readInt();
        idImage = in.readInt();
        imgType = in.readInt();

        tag = new TnkLayout$TagStyle(in);
    }

}
