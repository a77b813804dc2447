/*
 * Holds the resource ids, column counts, colors and label formats that configure the ad wall
 * screen, grouped into a wall layout with item, detail, header and footer parts plus a tag style
 * that the item and detail parts each own. The no-argument constructors fill every part with
 * defaults, while the Parcel constructors rebuild the same tree field by field. writeToParcel in
 * the outer class writes every nested field itself, except TagStyle which writes its own block, so
 * its write order and the read order spread across the nested Parcel constructors must stay in
 * step; adding a field means changing both sides together.
 */
package com.tnkfactory.ad;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.ViewGroup;

/**
 * Layout structures for ad wall UI
 */
public class TnkLayout implements Parcelable {

    /**
     * Values stored in DetailLayout.imgType; a default DetailLayout starts at IMAGE_NONE.
     */
    public static int IMAGE_NONE = 0;
    public static int IMAGE_PORTRAIT = 1;
    public static int IMAGE_LANDSCAPE = 2;
    public static int IMAGE_SCREENSHOT = 9;

    /**
     * Both constructors set this, and writeToParcel dereferences it and each of its item, detail,
     * header and footer parts with their tags, so none of them may be null when the object is
     * written.
     */
    public AdWallLayout adwall = null;

    // ---------------------------------------------------------------------

    public TnkLayout() {
        adwall = new AdWallLayout();
    }

    // Parcelable -----
    public TnkLayout(Parcel in) {
        adwall = new AdWallLayout(in);
    }

    /**
     * No file descriptors are written, so the content flags are 0.
     */
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {

        // Write order is eight wall ints, eleven item ints, the item tag, eleven detail ints, the
        // detail tag, two header ints, three footer ints and finally showFooter, exactly the order
        // AdWallLayout(Parcel) and the nested Parcel constructors consume.
        AdWallLayout lt = adwall;

        out.writeInt(lt.numColumnsPortrait);
        out.writeInt(lt.numColumnsLandscape);
        out.writeInt(lt.layout);
        out.writeInt(lt.idTitle);
        out.writeInt(lt.idList);
        out.writeInt(lt.idClose);
        out.writeInt(lt.idHelpdesk);
        out.writeInt(lt.idPrivacy);

        ItemLayout item = lt.item;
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

        // TagStyle writes its own block; ItemLayout(Parcel) reads it back right after colorBg
        // through TagStyle(Parcel).
        item.tag.writeToParcel(out);

        DetailLayout detail = lt.detail;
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

        HeaderLayout header = lt.header;
        out.writeInt(header.layout);
        out.writeInt(header.idText);

        FooterLayout footer = lt.footer;
        out.writeInt(footer.layout);
        out.writeInt(footer.idHelpdesk);
        out.writeInt(footer.idPrivacy);

        // The boolean travels as an int; the reader treats only 1 as true, so any other value
        // reads back as false.
        out.writeInt(lt.showFooter ? 1 : 0);
    }

    /**
     * Android reads this static field by name when rebuilding TnkLayout objects from a Parcel.
     */
    public static final Parcelable.Creator CREATOR = new TnkLayoutCreator();

    public static class AdWallLayout {

        public int numColumnsPortrait;
        public int numColumnsLandscape;
        public int layout;
        public int idTitle;
        public int idList;
        public int idClose;
        public int idHelpdesk;
        public int idPrivacy;

        public ItemLayout item = null;
        public DetailLayout detail = null;
        public HeaderLayout header = null;
        public FooterLayout footer = null;
        public boolean showFooter = true;

        /**
         * Defaults are one column in portrait, two in landscape, zero for every id, the footer
         * shown, and freshly built default parts.
         */
        public AdWallLayout() {
            numColumnsPortrait = 1;
            numColumnsLandscape = 2;
            layout = 0;
            idTitle = 0;
            idList = 0;
            idClose = 0;
            idHelpdesk = 0;
            idPrivacy = 0;

            item = new ItemLayout();
            detail = new DetailLayout();
            header = new HeaderLayout();
            footer = new FooterLayout();
            showFooter = true;
        }

        /**
         * Each nested constructor consumes its own block from the current Parcel position, so the
         * order of these calls must mirror writeToParcel or every later field is read from the
         * wrong offset.
         */
        public AdWallLayout(Parcel in) {
            numColumnsPortrait = in.readInt();
            numColumnsLandscape = in.readInt();
            layout = in.readInt();
            idTitle = in.readInt();
            idList = in.readInt();
            idClose = in.readInt();
            idHelpdesk = in.readInt();
            idPrivacy = in.readInt();

            item = new ItemLayout(in);
            detail = new DetailLayout(in);
            header = new HeaderLayout(in);
            footer = new FooterLayout(in);
            showFooter = (in.readInt() == 1);

        }
    }

    public static class ItemLayout {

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
        public TagStyle tag = null;

        public ItemLayout() {
            layout = 0;
            // The default row height is the LayoutParams WRAP_CONTENT constant rather than a fixed
            // size.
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
            tag = new TagStyle();
        }

        public ItemLayout(Parcel in) {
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
            // Reading the tag last matches writeToParcel, which writes item.tag right after
            // colorBg.
            tag = new TagStyle(in);
        }
    }

    public static class DetailLayout {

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
        public TagStyle tag = null;

        public DetailLayout() {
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
            tag = new TagStyle();
        }

        public DetailLayout(Parcel in) {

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

            tag = new TagStyle(in);
        }

    }

    public static class HeaderLayout {

        public int layout;
        public int idText;

        public HeaderLayout() {
            layout = 0;
            idText = 0;
        }

        public HeaderLayout(Parcel in) {
            layout = in.readInt();
            idText = in.readInt();
        }
    }

    public static class FooterLayout {

        public int layout;
        public int idHelpdesk;
        public int idPrivacy;

        public FooterLayout() {
            layout = 0;
            idHelpdesk = 0;
            idPrivacy = 0;
        }

        public FooterLayout(Parcel in) {
            layout = in.readInt();
            idHelpdesk = in.readInt();
            idPrivacy = in.readInt();
        }
    }

    /**
     * The tc fields and bg fields are indexed by tag type 0 to 3 through getTagColor and
     * getTagBackground; the bg fields default to 0, the same value getTagBackground returns for an
     * unknown type.
     */
    public static class TagStyle {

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

        public TagStyle() {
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

        public TagStyle(Parcel in) {
            bgTagFree = in.readInt();
            bgTagPaid = in.readInt();
            bgTagWeb = in.readInt();
            bgTagCheck = in.readInt();
            tcTagFree = in.readInt();
            tcTagPaid = in.readInt();
            tcTagWeb = in.readInt();
            tcTagCheck = in.readInt();

            // readString gives back null where writeString wrote null, so unset label formats
            // survive the round trip as null.
            pointLabelFormat = in.readString();
            confirmLabelFormat = in.readString();
        }

        /**
         * Writes eight ints then two strings, the order TagStyle(Parcel) reads; ItemLayout and
         * DetailLayout both embed their tag block through this method.
         */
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

        /**
         * Maps type 0 to 3 onto the free, paid, web and check text colors; any other type, such as
         * 4 or -1, yields Color.BLACK.
         */
        public final int getTagColor(int type) {
            switch (type) {
                case 0: return tcTagFree;
                case 1: return tcTagPaid;
                case 2: return tcTagWeb;
                case 3: return tcTagCheck;
            }
            return Color.BLACK;
        }

        /**
         * Same mapping for backgrounds, but an unknown type returns 0, so with default settings
         * every type returns 0.
         */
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
}
