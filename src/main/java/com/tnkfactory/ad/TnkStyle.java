package com.tnkfactory.ad;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

/**
 * Styles the host may set for the library's built-in screens. A TnkStyle is one element's style:
 * a background (drawable resource or colour) and a text style; a value of 0 leaves the built-in
 * look. AdWall and AdInterstitial hold the elements of the ad wall and of the interstitials.
 */
public class TnkStyle {

	/** String resources that replace the built-in CPE and CPI guide texts, when not 0. */
	public static int resIdToastMessageCPE = 0;
	public static int resIdToastMessageCPI = 0;

	public static AdWallStyle AdWall = new AdWallStyle();
	public static AdInterstitialStyle AdInterstitial = new AdInterstitialStyle();

	public int background = 0;
	public int backgroundColor = 0;
	public int textColor = 0;
	public float textSize = 0;

	/** Sets the background the style gives; false when it gives none. */
	public boolean applyBackground(View view) {
		if (background != 0) {
			view.setBackgroundResource(background);
			return true;
		}
		if (backgroundColor != 0) {
			view.setBackgroundColor(backgroundColor);
			return true;
		}
		return false;
	}

	public void applyTextStyle(TextView view) {
		if (textColor != 0) view.setTextColor(textColor);
		if (textSize > 0) view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
	}

	void write(Parcel out) {
		out.writeInt(background);
		out.writeInt(backgroundColor);
		out.writeInt(textColor);
		out.writeFloat(textSize);
	}

	TnkStyle read(Parcel in) {
		background = in.readInt();
		backgroundColor = in.readInt();
		textColor = in.readInt();
		textSize = in.readFloat();
		return this;
	}

	/** A bar (header, footer, row) with a height in dp and its title and subtitle styles. */
	public static class BarStyle extends TnkStyle {
		public int height;
		public TnkStyle Title = new TnkStyle();
		public TnkStyle Subtitle = new TnkStyle();

		BarStyle(int height) {
			this.height = height;
		}

		@Override
		void write(Parcel out) {
			super.write(out);
			out.writeInt(height);
			Title.write(out);
			Subtitle.write(out);
		}

		@Override
		BarStyle read(Parcel in) {
			super.read(in);
			height = in.readInt();
			Title.read(in);
			Subtitle.read(in);
			return this;
		}
	}

	/** The point tag: size in dp, label formats, and one style per tag type (0 free, 1 paid, 2 web, 3 joined). */
	public static class TagStyle extends TnkStyle {
		public int width = 60;
		public int height = 40;
		public String pointLabelFormat = null;
		public String confirmLabelFormat = null;
		public final TnkStyle[] styles = new TnkStyle[4];

		/** The style of a tag type, or null for the built-in one. */
		public TnkStyle getTagStyle(int type) {
			return type >= 0 && type < styles.length ? styles[type] : null;
		}

		@Override
		void write(Parcel out) {
			super.write(out);
			out.writeInt(width);
			out.writeInt(height);
			out.writeString(pointLabelFormat);
			out.writeString(confirmLabelFormat);
			for (TnkStyle style : styles) {
				out.writeInt(style == null ? 0 : 1);
				if (style != null) style.write(out);
			}
		}

		@Override
		TagStyle read(Parcel in) {
			super.read(in);
			width = in.readInt();
			height = in.readInt();
			pointLabelFormat = in.readString();
			confirmLabelFormat = in.readString();
			for (int i = 0; i < styles.length; i++) styles[i] = in.readInt() == 0 ? null : new TnkStyle().read(in);
			return this;
		}
	}

	/** A wall row: its bar style, alternating backgrounds, badges and tag. */
	public static class ItemStyle extends BarStyle {
		public int backgroundStripe = 0;
		public int badgeNewDrawable = 0;
		public int badgeBestDrawable = 0;
		public TagStyle Tag = new TagStyle();

		ItemStyle() {
			super(70);
			backgroundColor = 0xFFFFFFFF;
		}

		@Override
		void write(Parcel out) {
			super.write(out);
			out.writeInt(backgroundStripe);
			out.writeInt(badgeNewDrawable);
			out.writeInt(badgeBestDrawable);
			Tag.write(out);
		}

		@Override
		ItemStyle read(Parcel in) {
			super.read(in);
			backgroundStripe = in.readInt();
			badgeNewDrawable = in.readInt();
			badgeBestDrawable = in.readInt();
			Tag.read(in);
			return this;
		}
	}

	/** The detail popup: header, body with its tag, and footer with its two buttons. */
	public static class DetailStyle {
		public BarStyle Header = new BarStyle(0);
		public BodyStyle Body = new BodyStyle();
		public FooterStyle Footer = new FooterStyle();

		void write(Parcel out) {
			Header.write(out);
			Body.write(out);
			Body.Tag.write(out);
			Footer.write(out);
			Footer.ConfirmButton.write(out);
			Footer.CancelButton.write(out);
		}

		void read(Parcel in) {
			Header.read(in);
			Body.read(in);
			Body.Tag.read(in);
			Footer.read(in);
			Footer.ConfirmButton.read(in);
			Footer.CancelButton.read(in);
		}
	}

	public static class BodyStyle extends TnkStyle {
		public TagStyle Tag = new TagStyle();
	}

	public static class FooterStyle extends TnkStyle {
		public TnkStyle ConfirmButton = new TnkStyle();
		public TnkStyle CancelButton = new TnkStyle();
	}

	/** The ad wall's styles; kept across the wall activity's recreation. */
	public static class AdWallStyle extends TnkStyle implements Parcelable {
		public int dividerColor = 0xFFDDDDDD;
		public int dividerHeight = 1;
		public boolean showFooter = true;
		public BarStyle Header = new BarStyle(50);
		public BarStyle Footer = new BarStyle(40);
		public TnkStyle CloseButton = new TnkStyle();
		public TnkStyle Section = new TnkStyle();
		public ItemStyle Item = new ItemStyle();
		public DetailStyle Detail = new DetailStyle();

		public AdWallStyle() {
			Footer.textColor = 0xFF808080;
		}

		AdWallStyle(Parcel in) {
			read(in);
			dividerColor = in.readInt();
			dividerHeight = in.readInt();
			showFooter = in.readInt() == 1;
			Header.read(in);
			Footer.read(in);
			CloseButton.read(in);
			Section.read(in);
			Item.read(in);
			Detail.read(in);
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			write(out);
			out.writeInt(dividerColor);
			out.writeInt(dividerHeight);
			out.writeInt(showFooter ? 1 : 0);
			Header.write(out);
			Footer.write(out);
			CloseButton.write(out);
			Section.write(out);
			Item.write(out);
			Detail.write(out);
		}

		public static final Parcelable.Creator CREATOR = new AdWallStyleCreator();
	}

	/** The interstitials' styles. */
	public static class AdInterstitialStyle implements Parcelable {
		public boolean closeButtonAlignRight = true;
		public boolean closeButtonAlignTop = true;
		public float closeButtonWidthScale = 1.0f;
		public float closeButtonHeightScale = 1.0f;
		public String closeTitleLabel = null;
		public String leftButtonLabel = null;
		public String rightButtonLabel = null;
		public boolean showTnkLogo = true;
		public boolean useWindowMode = false;

		public AdInterstitialStyle() {
		}

		AdInterstitialStyle(Parcel in) {
			closeButtonAlignRight = in.readInt() == 1;
			closeButtonAlignTop = in.readInt() == 1;
			closeButtonWidthScale = in.readFloat();
			closeButtonHeightScale = in.readFloat();
			closeTitleLabel = in.readString();
			leftButtonLabel = in.readString();
			rightButtonLabel = in.readString();
			showTnkLogo = in.readInt() == 1;
			useWindowMode = in.readInt() == 1;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			out.writeInt(closeButtonAlignRight ? 1 : 0);
			out.writeInt(closeButtonAlignTop ? 1 : 0);
			out.writeFloat(closeButtonWidthScale);
			out.writeFloat(closeButtonHeightScale);
			out.writeString(closeTitleLabel);
			out.writeString(leftButtonLabel);
			out.writeString(rightButtonLabel);
			out.writeInt(showTnkLogo ? 1 : 0);
			out.writeInt(useWindowMode ? 1 : 0);
		}

		public static final Parcelable.Creator CREATOR = new AdInterstitialStyleCreator();
	}
}
