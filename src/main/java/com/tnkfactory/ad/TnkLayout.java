package com.tnkfactory.ad;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Layout structures for ad wall UI
 */
public class TnkLayout implements Parcelable {

    public static int IMAGE_NONE = 0;
    public static int IMAGE_PORTRAIT = 1;
    public static int IMAGE_LANDSCAPE = 2;
    public static int IMAGE_SCREENSHOT = 9;

    public TnkLayout$AdWallLayout adwall = null;

    // ---------------------------------------------------------------------

    public TnkLayout() {
        adwall = new TnkLayout$AdWallLayout();
    }

    // Parcelable -----
    public TnkLayout(Parcel in) {
        adwall = new TnkLayout$AdWallLayout(in);
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {

        TnkLayout$AdWallLayout lt = adwall;

        out.writeInt(lt.numColumnsPortrait);
        out.writeInt(lt.numColumnsLandscape);
        out.writeInt(lt.layout);
        out.writeInt(lt.idTitle);
        out.writeInt(lt.idList);
        out.writeInt(lt.idClose);
        out.writeInt(lt.idHelpdesk);
        out.writeInt(lt.idPrivacy);

        TnkLayout$ItemLayout item = lt.item;
        out.writeInt(item.layout);
        out.writeInt(item.height);
        out.writeInt(item.idIcon);
        out.writeInt(item.idTitle);
        out.writeInt(item.idSubtitle);
        out.writeInt(item.idTag);
        out.writeInt(item.idTagPoint);
        out.writeInt(item.idTagLabel);
        out.writeInt(item.bgItemEven);
        out.writeInt(item.bgItemOdd);
        out.writeInt(item.colorBg);

        item.tag.writeToParcel(out);

        TnkLayout$DetailLayout detail = lt.detail;
        out.writeInt(detail.layout);
        out.writeInt(detail.idIcon);
        out.writeInt(detail.idTitle);
        out.writeInt(detail.idSubtitle);
        out.writeInt(detail.idTag);
        out.writeInt(detail.idAction);
        out.writeInt(detail.idConfirm);
        out.writeInt(detail.idCancel);
        out.writeInt(detail.idAppDesc);
        out.writeInt(detail.idImage);
        out.writeInt(detail.imgType);
        detail.tag.writeToParcel(out);

        TnkLayout$HeaderLayout header = lt.header;
        out.writeInt(header.layout);
        out.writeInt(header.idText);

        TnkLayout$FooterLayout footer = lt.footer;
        out.writeInt(footer.layout);
        out.writeInt(footer.idHelpdesk);
        out.writeInt(footer.idPrivacy);

        out.writeInt(lt.showFooter ? 1 : 0);
    }

    public static final Parcelable.Creator CREATOR = new TnkLayoutCreator();
}
