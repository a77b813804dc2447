/*
 * Builds a full-screen popup: a translucent black root around a centred frame. The frame holds a
 * background image (id 4) and an inner frame with the content image (id 3), an optional title (id
 * 7) and two bottom buttons (ids 2 and 6), each of which removes the popup with a reason code;
 * variant 3 stays an empty view. The constructor decodes its flags and sizes every child from the
 * screen, either inline or through computeSizes. setMainImage and setSubImage fill ids 3 and 4 and
 * keep the bitmaps, so onRelease can clear the views and recycle them.
 */
package com.tnkfactory.ad;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class InterstitialPopupView extends InterstitialAdView2 {
    private Bitmap mainBitmap = null;
    private Bitmap subBitmap = null;
    /** False once the frame of variants 0 to 2 is built; variant 3 keeps the plain base layout. */
    private boolean useBaseLayout = true;

    /**
     * Gives 13 pixel sizes for variants 1 and 2, in this order: image, inner frame and outer frame
     * width and height; right button then left button width and height, which are equal; title
     * width and height; and the buttons' bottom margin. Each is rounded half up by adding 0.5
     * before truncating.
     */
    private static int[] computeSizes(int screenW, int screenH, int orientation) {
        int[] sizes = new int[13];
        float bottomMargin = 0.0f;
        float outerW, outerH, imageW, imageH, contentW, contentH, titleW, titleH, buttonW, buttonH;
        if (screenW > screenH) {
            // Landscape: the outer frame is 3:2 at 96% of the height, narrowed to 96% of the width
            // if it is too wide. For example, 1920x1080 gives a 1555x1037 outer frame, a 1426x801
            // image, a 1426x930 inner frame and 313x126 buttons.
            outerH = screenH * 0.96f;
            outerW = outerH * 1.5f;
            if (outerW > screenW) {
                outerW = screenW * 0.96f;
                outerH = outerW / 1.5f;
            }
            imageW = outerW * 0.917f;
            imageH = imageW * 0.562f;
            contentW = outerW * 0.917f;
            contentH = contentW * 0.652f;
            titleW = contentW * 0.5656109f;
            titleH = outerW * 0.081f;
            buttonW = imageW * 0.43891403f * 0.5f;
            buttonH = titleH;
        } else {
            // Portrait: the outer frame is 1:1.5625 at full width, or at full height with a width
            // of 0.64 of it if too tall. For example, 1080x1920 gives a 1080x1688 outer frame and
            // a 945x1641 inner frame holding a 945x1418 image.
            outerW = screenW * 1.0f;
            outerH = outerW * 1.5625f;
            if (outerH > screenH) {
                outerH = screenH * 1.0f;
                outerW = outerH * 0.64f;
            }
            contentW = outerW * 0.875f;
            contentH = contentW * 1.736f;
            imageW = contentW;
            imageH = contentW * 1.501f;
            titleW = imageW;
            titleH = imageW * 0.1f;
            buttonW = imageW * 0.5f;
            // Orientation 2 gives shorter buttons and a larger margin: for a 1080-wide frame,
            // height 99 with margin 25, against 122 with margin 4 otherwise.
            if (orientation == 2) {
                buttonH = outerW * 0.092f;
                bottomMargin = buttonH * 0.25f;
            } else {
                buttonH = outerW * 0.113f;
                bottomMargin = buttonH * 0.03f;
            }
        }
        sizes[0] = (int) (imageW + 0.5f);
        sizes[1] = (int) (imageH + 0.5f);
        sizes[2] = (int) (contentW + 0.5f);
        sizes[3] = (int) (contentH + 0.5f);
        sizes[4] = (int) (outerW + 0.5f);
        sizes[5] = (int) (outerH + 0.5f);
        sizes[6] = (int) (buttonW + 0.5f);
        sizes[7] = (int) (buttonH + 0.5f);
        sizes[8] = (int) (buttonW + 0.5f);
        sizes[9] = (int) (buttonH + 0.5f);
        sizes[10] = (int) (titleW + 0.5f);
        sizes[11] = (int) (titleH + 0.5f);
        sizes[12] = (int) (bottomMargin + 0.5f);
        return sizes;
    }

    /**
     * Alpha 0, so the buttons draw nothing behind their text.
     */
    private static Drawable transparentDrawable() {
        return new ColorDrawable(0x00FFFFFF);
    }

    private static ColorStateList buttonTextColors(int normal, int pressed) {
        // ColorStateList uses the first entry whose states all match, and the empty state set
        // matches everything, so it must come last or the pressed colour would never show.
        int[][] states = new int[][] {{android.R.attr.state_pressed}, new int[0]};
        return new ColorStateList(states, new int[] {pressed, normal});
    }

    /**
     * Fills its parent and takes id 99; the logo button receives the two size arguments in swapped
     * order.
     */
    public static InterstitialPopupView create(Context ctx, int screenW, int screenH, int layoutFlags) {
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        InterstitialPopupView popup = new InterstitialPopupView(ctx, screenW, screenH, layoutFlags);
        popup.setLayoutParams(lp);
        // Setting a click listener makes the root clickable, so taps on the dimmed area outside
        // the frame end here with no effect.
        popup.setOnClickListener(new NoOpClickListener3());
        popup.setId(99);
        popup.addLogoButton(screenH, screenW);
        return popup;
    }

    private InterstitialPopupView(Context ctx, int screenWidth, int screenHeight, int layoutFlags) {
        super(ctx);
        // Flag bits 0-1 pick the variant, bits 2-3 the orientation rule used by computeSizes, and
        // bits 4-7 the colour scheme; for example, 0x15 gives variant 1, orientation 1, scheme 1.
        int variant = layoutFlags & 3;
        int orientation = (layoutFlags >> 2) & 3;
        int colorScheme = (layoutFlags >> 4) & 0xF;
        int[] sizes;
        if (variant == 0) {
            float outerW, outerH, imageW, imageH, contentW, contentH, buttonW, buttonH;
            // As show passes them, screenWidth holds the real screen height and screenHeight the
            // real width. This branch is therefore the landscape one: a 3:2 frame as tall as the
            // screen, or as wide as the screen if that overflows.
            if (screenHeight > screenWidth) {
                outerH = screenWidth;
                outerW = outerH * 1.5f;
                if (outerW > screenHeight) {
                    outerW = screenHeight;
                    outerH = outerW / 1.5f;
                }
                imageW = outerW * 0.917f;
                imageH = imageW * 0.562f;
                contentW = outerW * 0.917f;
                contentH = contentW * 0.652f;
                buttonW = imageW * 0.5f;
                buttonH = outerW * 0.08f;
            } else {
                outerW = screenHeight;
                outerH = outerW * 1.5f;
                if (outerH > screenWidth) {
                    outerH = screenWidth;
                    outerW = outerH * 0.6667f;
                }
                imageW = outerW * 0.875f;
                imageH = imageW * 1.501f;
                contentW = outerW * 0.875f;
                contentH = contentW * 1.643f;
                buttonW = imageW * 0.5f;
                buttonH = outerW * 0.12f;
            }
            sizes = new int[] { (int) (imageW + 0.5f), (int) (imageH + 0.5f), (int) (contentW + 0.5f), (int) (contentH + 0.5f),
                    (int) (outerW + 0.5f), (int) (outerH + 0.5f), (int) (buttonW + 0.5f), (int) (buttonH + 0.5f),
                    (int) (buttonW + 0.5f), (int) (buttonH + 0.5f), 0, 0, 0 };
        } else if (variant == 1) {
            // Swapping the arguments back hands computeSizes the real width, then the real height;
            // variants 1 and 2 share sizes and differ only in title placement.
            sizes = computeSizes(screenHeight, screenWidth, orientation);
        } else if (variant == 2) {
            sizes = computeSizes(screenHeight, screenWidth, orientation);
        } else {
            // Variant 3 returns before any background or child is added, so later findViewById
            // calls find nothing and useBaseLayout stays true.
            return;
        }
        setBackgroundColor(0xA0000000);
        int imgW     = sizes[0];
        int imgH     = sizes[1];
        int contW    = sizes[2];
        int contH    = sizes[3];
        int outerW   = sizes[4];
        int outerH   = sizes[5];
        // sizes[6] and [7] size the right button, [8] and [9] the left one, [10] and [11] the
        // title's width and height, and [12] both buttons' bottom margin.
        int btnHalfW = sizes[6];
        int btnH     = sizes[7];
        int leftW    = sizes[8];
        int innerH   = sizes[9];
        int popupWI  = sizes[10];
        int titleTop = sizes[11];
        int bottomPadding = sizes[12];
        int textColor = 0xFFFFFFFF;
        int shadowColor = 0xFF808080;
        // Schemes 1 and 2 use black text, pressed white or grey respectively; any other value
        // keeps white text, pressed grey.
        if (colorScheme == 1) { textColor = 0xFF000000; shadowColor = 0xFFFFFFFF; }
        else if (colorScheme == 2) { textColor = 0xFF000000; shadowColor = 0xFF808080; }
        int contentPos = 1;
        // contentPos 2 marks a wide image, as in the landscape sizes where height is 0.562 of
        // width; it moves the title into the bottom row.
        if (imgW > imgH) contentPos = 2;
        String defaultTitle = ErrorMessages.getInstance().exitConfirm;
        if (TnkStyle.AdInterstitial.closeTitleLabel != null) defaultTitle = TnkStyle.AdInterstitial.closeTitleLabel;

        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(outerW, outerH);
        rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
        RelativeLayout outerFrame = new RelativeLayout(ctx);
        outerFrame.setLayoutParams(rlp);
        addView(outerFrame);

        rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
        ImageView bgImage = new ImageView(ctx);
        bgImage.setLayoutParams(rlp);
        bgImage.setId(4);
        bgImage.setScaleType(ImageView.ScaleType.FIT_XY);
        outerFrame.addView(bgImage);

        rlp = new RelativeLayout.LayoutParams(contW, contH);
        rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
        RelativeLayout popupFrame = new RelativeLayout(ctx);
        popupFrame.setLayoutParams(rlp);
        outerFrame.addView(popupFrame);

        if (contentPos == 1) {
            if (variant == 1) {  // vertical - title top, image below
                rlp = new RelativeLayout.LayoutParams(popupWI, titleTop);
                rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                TextView titleText = new TextView(ctx);
                titleText.setLayoutParams(rlp);
                titleText.setId(7);
                titleText.setGravity(Gravity.CENTER);
                titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f);
                titleText.setTextColor(textColor);
                titleText.setText(defaultTitle);
                popupFrame.addView(titleText);

                rlp = new RelativeLayout.LayoutParams(imgW, imgH);
                // BELOW refers to id 7, so the title must carry that id inside the same parent.
                rlp.addRule(RelativeLayout.BELOW, 7);
                ImageView contentImg = new ImageView(ctx);
                contentImg.setLayoutParams(rlp);
                contentImg.setId(3);
                contentImg.setScaleType(ImageView.ScaleType.FIT_XY);
                // Content clicks go to this view's own onClick, which this class inherits since it
                // defines none.
                contentImg.setOnClickListener(this);
                popupFrame.addView(contentImg);
            } else if (variant == 2) {  // vertical - image top, title below
                rlp = new RelativeLayout.LayoutParams(imgW, imgH);
                rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                ImageView contentImg = new ImageView(ctx);
                contentImg.setLayoutParams(rlp);
                contentImg.setId(3);
                contentImg.setScaleType(ImageView.ScaleType.FIT_XY);
                contentImg.setOnClickListener(this);
                popupFrame.addView(contentImg);

                rlp = new RelativeLayout.LayoutParams(popupWI, titleTop);
                rlp.addRule(RelativeLayout.BELOW, 3);
                TextView titleText = new TextView(ctx);
                titleText.setLayoutParams(rlp);
                titleText.setId(7);
                titleText.setGravity(Gravity.CENTER);
                titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f);
                titleText.setTextColor(textColor);
                titleText.setText(defaultTitle);
                popupFrame.addView(titleText);
            } else {  // image only, at the top
                rlp = new RelativeLayout.LayoutParams(imgW, imgH);
                rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                ImageView contentImg = new ImageView(ctx);
                contentImg.setLayoutParams(rlp);
                contentImg.setId(3);
                contentImg.setScaleType(ImageView.ScaleType.FIT_XY);
                contentImg.setOnClickListener(this);
                popupFrame.addView(contentImg);
            }
        } else {  // horizontal
            rlp = new RelativeLayout.LayoutParams(imgW, imgH);
            rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            ImageView contentImg = new ImageView(ctx);
            contentImg.setLayoutParams(rlp);
            contentImg.setId(3);
            contentImg.setScaleType(ImageView.ScaleType.FIT_XY);
            contentImg.setOnClickListener(this);
            popupFrame.addView(contentImg);

            if (variant == 1 || variant == 2) {
                // In the wide layout, variants 1 and 2 put the title at the bottom-left, sharing
                // the row with the buttons.
                rlp = new RelativeLayout.LayoutParams(popupWI, titleTop);
                rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                TextView titleText = new TextView(ctx);
                titleText.setLayoutParams(rlp);
                titleText.setId(7);
                titleText.setGravity(Gravity.CENTER);
                titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f);
                titleText.setTextColor(textColor);
                titleText.setText(defaultTitle);
                popupFrame.addView(titleText);
            }
        }

        rlp = new RelativeLayout.LayoutParams(btnHalfW, btnH);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rlp.bottomMargin = bottomPadding;
        Button acceptBtn = new Button(ctx);
        acceptBtn.setLayoutParams(rlp);
        acceptBtn.setId(2);
        acceptBtn.setGravity(Gravity.CENTER);
        acceptBtn.setTextColor(buttonTextColors(textColor, shadowColor));
        acceptBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
        if (TnkStyle.AdInterstitial.rightButtonLabel != null) {
            acceptBtn.setText(TnkStyle.AdInterstitial.rightButtonLabel);
        } else {
            acceptBtn.setText(ErrorMessages.getInstance().end);
        }
        acceptBtn.setPadding(0, 0, 0, 0);
        TnkHelper.setBackground(acceptBtn, transparentDrawable());

        rlp = new RelativeLayout.LayoutParams(leftW, innerH);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The left button sits to the right of the title when the title shares the bottom row,
        // otherwise at the bottom-left corner.
        if (contentPos == 2 && (variant == 1 || variant == 2)) {
            rlp.addRule(RelativeLayout.RIGHT_OF, 7);
        } else {
            rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        }
        rlp.bottomMargin = bottomPadding;
        Button resetBtn = new Button(ctx);
        resetBtn.setLayoutParams(rlp);
        resetBtn.setId(6);
        resetBtn.setGravity(Gravity.CENTER);
        resetBtn.setTextColor(buttonTextColors(textColor, shadowColor));
        resetBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
        if (TnkStyle.AdInterstitial.leftButtonLabel != null) {
            resetBtn.setText(TnkStyle.AdInterstitial.leftButtonLabel);
        } else {
            resetBtn.setText(ErrorMessages.getInstance().cancel);
        }
        resetBtn.setPadding(0, 0, 0, 0);
        TnkHelper.setBackground(resetBtn, transparentDrawable());

        // The flag swaps which reason each button reports, not its label or place. When it is set,
        // the right button (id 2) records 0 and the left button (id 6) records 2; otherwise the
        // right records 2 and the left records 0.
        if (TnkStyle.AdInterstitial.closeButtonAlignRight) {
            acceptBtn.setOnClickListener(new CloseResetListener(this));
            resetBtn.setOnClickListener(new CloseAcceptListener(this));
        } else {
            acceptBtn.setOnClickListener(new CloseAcceptAltListener(this));
            resetBtn.setOnClickListener(new CloseResetAltListener(this));
        }
        popupFrame.addView(acceptBtn);
        popupFrame.addView(resetBtn);
        useBaseLayout = false;
    }

    /**
     * Shows the bitmap only when the content image exists, which is not the case for variant 3,
     * but always keeps it, so onRelease recycles it either way.
     */
    public final void setMainImage(Bitmap bitmap) {
        ImageView view = (ImageView)findViewById(3);
        if (view != null) {
            view.setImageBitmap(bitmap);
        }
        mainBitmap = bitmap;
    }

    public final void setSubImage(Bitmap bitmap) {
        ImageView view = (ImageView)findViewById(4);
        if (view != null) {
            view.setImageBitmap(bitmap);
        }
        subBitmap = bitmap;
    }

    /**
     * Each view is cleared before its bitmap is recycled, since drawing a recycled bitmap fails;
     * nulling the fields makes a second release do nothing.
     */
    @Override
    protected final void onRelease() {
        ImageView view = (ImageView)findViewById(3);
        if (view != null) view.setImageBitmap(null);
        if (mainBitmap != null) { mainBitmap.recycle(); mainBitmap = null; }
        view = (ImageView)findViewById(4);
        if (view != null) view.setImageBitmap(null);
        if (subBitmap != null) { subBitmap.recycle(); subBitmap = null; }
    }
}
