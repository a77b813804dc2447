package com.tnkfactory.ad;

import android.os.Parcel;

public class TnkLayout$AdWallLayout {

    public int numColumnsPortrait;
    public int numColumnsLandscape;
    public int layout;
    public int idTitle;
    public int idList;
    public int idClose;
    public int idHelpdesk;
    public int idPrivacy;

    public TnkLayout$ItemLayout item = null;
    public TnkLayout$DetailLayout detail = null;
    public TnkLayout$HeaderLayout header = null;
    public TnkLayout$FooterLayout footer = null;
    public boolean showFooter = true;

    public TnkLayout$AdWallLayout() {
        numColumnsPortrait = 1;
        numColumnsLandscape = 2;
        layout = 0;
        idTitle = 0;
        idList = 0;
        idClose = 0;
        idHelpdesk = 0;
        idPrivacy = 0;

        item = new TnkLayout$ItemLayout();
        detail = new TnkLayout$DetailLayout();
        header = new TnkLayout$HeaderLayout();
        footer = new TnkLayout$FooterLayout();
        showFooter = true;
    }

    public TnkLayout$AdWallLayout(Parcel in) {
        numColumnsPortrait = in.readInt();
        numColumnsLandscape = in.readInt();
        layout = in.readInt();
        idTitle = in.readInt();
        idList = in.readInt();
        idClose = in.readInt();
        idHelpdesk = in.readInt();
        idPrivacy = in.readInt();

        item = new TnkLayout$ItemLayout(in);
        detail = new TnkLayout$DetailLayout(in);
        header = new TnkLayout$HeaderLayout(in);
        footer = new TnkLayout$FooterLayout(in);
        showFooter = (in.readInt() == 1);
        
    }
}
