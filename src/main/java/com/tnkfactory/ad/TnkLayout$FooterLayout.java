package com.tnkfactory.ad;

import android.os.Parcel;

public class TnkLayout$FooterLayout {

    public int layout;
    public int idHelpdesk;
    public int idPrivacy;

    public TnkLayout$FooterLayout() {
        layout = 0;
        idHelpdesk = 0;
        idPrivacy = 0;
    }

    public TnkLayout$FooterLayout(Parcel in) {
        layout = in.readInt();
        idHelpdesk = in.readInt();
        idPrivacy = in.readInt();
    }
}
