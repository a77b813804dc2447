/*
 * Shows one ad's details as a panel over a dimmed backdrop above an ad list, and drives the join
 * flow. Either constructor builds or inflates the views and records their ids. bind then fills
 * those views from an AdItem, starts a FeaturedImageLoader thread whose FeaturedImageHandler later
 * sets the picture, and wires ActionClickListener and CloseClickListener to the buttons. Joining
 * runs through ActionClickListener, JoinThread and the DetailHandler kept in handler. setListView
 * must be called first, because DetailHandler and VideoCloseListener refresh that list.
 */
package com.tnkfactory.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 상세 View 
 */
public final class AdDetailView extends AdContainerView {
    
    // view id 
	private int idIcon   = 0;
	/**
	 * The constructors fill these view ids. bind looks each view up by them and skips any view it
	 * cannot find, so a layout may leave any of them out.
	 */
	private int idTitle  = 0;
	private int idSubtitle = 0;
	private int idTag    = 0;
	private int idAction = 0;
	private int idConfirm = 0;
	private int idCancel = 0;
	private int idImage  = 0;
	/**
	 * Only the layout constructor sets idAppDesc; the code-built layout leaves it 0 and has no
	 * description view.
	 */
	private int idAppDesc = 0;
	
	/**
	 * Set by setListView. parentLayout returns it, removeFromParent refocuses it, and
	 * DetailHandler and VideoCloseListener refresh it.
	 */
	AdListView listView = null;
	
	/**
	 * Set by bind. ActionClickListener, JoinThread and DetailHandler read it, so bind must run
	 * before any click.
	 */
	AdItem adItem = null;
	
	/**
	 * FeaturedImageLoader writes this on its worker thread, FeaturedImageHandler reads it, and
	 * removeFromParent recycles and clears it.
	 */
	Bitmap featureImage = null;
    
	/**
	 * This is built with the no-argument Handler constructor, so it delivers messages on the
	 * looper of the thread that builds this view. JoinThread posts to it when requestJoin returns.
	 */
	Handler handler = new DetailHandler(this);
	
	/**
	 * 기본 레이아웃을 코드로 생성한다.
	 * 가로 화면에서는 Feature 이미지 영역을 만들지 않는다.
	 */
    AdDetailView(Context context, int screenHeight, int screenWidth) {
        super(context);
        
        // scale is the display density and turns the dp-like constants below into pixels; at scale
        // 2.0, footerHeightF is 120 and headerHeightF is 220.
        float scale = AdDataStore.getInstance(context).getDisplayConfig().density;
        // 0x80000000 is ARGB black at about half alpha, dimming whatever lies under the panel.
        this.setBackgroundColor(0x80000000);
        
        float width;
        float imageHeight;
        // Landscape (width strictly greater) gets a narrower panel and no feature image; an
        // exactly square screen takes the portrait branch. For example, 1080x1920 gives width
        // 960.12 and imageHeight 531.9, while 1920x1080 gives width 933.12 and imageHeight 0.
        if ((float) screenWidth > (float) screenHeight) {
            width = screenWidth * 0.486F;
            imageHeight = 0.0F;
        } else {
            width = screenWidth * 0.889F;
            imageHeight = width * 0.554F;
        }
        
        float footerHeightF = 60.0F * scale;
        float headerHeightF = 110.0F * scale;
        // The icon is 76% of the header height and the title text height is half the icon; at
        // scale 2.0 these are 167.2 and 83.6.
        float iconSizeF = headerHeightF * 0.76F;
        float titleTextHeightF = iconSizeF * 0.5F;
        
        // 픽셀 크기는 반올림한다.
        int layoutWidth = (int) (width + 0.5F);
        // Adding 0.5 before the int cast rounds non-negative values to the nearest pixel, so
        // 960.12 becomes 960 and 531.9 becomes 532. At scale 2.0 this gives footer 120, icon box
        // 200, header 220, icon 167, title area 110, title and subtitle 84, body 140 and buttons
        // 216 by 67.
        int footerHeight = (int) (footerHeightF + 0.5F);
        int iconBoxWidth = (int) (100.0F * scale + 0.5F);
        int headerHeight = (int) (headerHeightF + 0.5F);
        int iconSize = (int) (iconSizeF + 0.5F);
        int titleAreaHeight = (int) (headerHeightF * 0.5F + 0.5F);
        int titleTextHeight = (int) (titleTextHeightF + 0.5F);
        int subtitleHeight = (int) (titleTextHeightF + 0.5F);
        int bodyHeight = (int) (70.0F * scale + 0.5F);
        int buttonWidth = (int) (footerHeightF * 1.8F + 0.5F);
        int buttonHeight = (int) (footerHeightF * 0.556F + 0.5F);
        // imageHeightPx is 0 in landscape, and that decides both whether the image box is built
        // and what the body is placed below.
        int imageHeightPx = (int) (imageHeight + 0.5F);
        
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(layoutWidth,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The container is layoutWidth wide, as tall as its content, and centred in this full-size
        // view.
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        RelativeLayout container = new RelativeLayout(context);
        container.setLayoutParams(params);
        
        // header
        RelativeLayout.LayoutParams headerParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, headerHeight);
        headerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        RelativeLayout header = new RelativeLayout(context);
        header.setLayoutParams(headerParams);
        // Ids 1010 to 1015 name the containers, and the RIGHT_OF and BELOW rules below refer to
        // them. bind also looks up 1014 directly, so renumbering must change both places.
        header.setId(1011);
        // The built-in drawable is used only when the style's applyBackground returns false, and
        // every panel and button below follows the same pattern.
        if (!TnkStyle.AdWall.Detail.Header.applyBackground(header)) {
            TnkHelper.setBackground(header, AdImageCache.getPanelDrawable(this.getContext()));
        }
        
        RelativeLayout.LayoutParams iconBoxParams = new RelativeLayout.LayoutParams(iconBoxWidth,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        iconBoxParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        iconBoxParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        RelativeLayout iconBox = new RelativeLayout(context);
        iconBox.setLayoutParams(iconBoxParams);
        iconBox.setId(1012);
        
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
        iconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        ImageView icon = new ImageView(context);
        icon.setLayoutParams(iconParams);
        icon.setId(1003);
        iconBox.addView(icon);
        
        RelativeLayout.LayoutParams titleBoxParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, titleAreaHeight);
        titleBoxParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // The title box sits right of the icon box 1012 and fills the top half of the header.
        titleBoxParams.addRule(RelativeLayout.RIGHT_OF, 1012);
        RelativeLayout titleBox = new RelativeLayout(context);
        titleBox.setLayoutParams(titleBoxParams);
        titleBox.setId(1013);
        
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, titleTextHeight);
        titleParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        TextView title = new TextView(context);
        title.setLayoutParams(titleParams);
        title.setLines(2);
        title.setId(1001);
        // The negative top padding moves the two-line title up slightly, and the right padding
        // keeps the text off the panel edge.
        title.setPadding(0, (int) (-2.0F * scale), (int) (5.0F * scale), 0);
        title.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        TnkStyle.AdWall.Detail.Header.Title.applyTextStyle(title);
        titleBox.addView(title);
        
        RelativeLayout.LayoutParams subtitleBoxParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, subtitleHeight);
        // The subtitle box is below the title box and right of the icon, so the header shows the
        // icon on the left and the title above the subtitle on the right.
        subtitleBoxParams.addRule(RelativeLayout.BELOW, 1013);
        subtitleBoxParams.addRule(RelativeLayout.RIGHT_OF, 1012);
        RelativeLayout subtitleBox = new RelativeLayout(context);
        subtitleBox.setLayoutParams(subtitleBoxParams);
        
        RelativeLayout.LayoutParams subtitleParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        subtitleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        TextView subtitle = new TextView(context);
        subtitle.setLayoutParams(subtitleParams);
        subtitle.setId(1002);
        subtitle.setPadding(0, 0, (int) (5.0F * scale), 0);
        subtitle.setMaxLines(3);
        subtitle.setGravity(Gravity.TOP | Gravity.LEFT);
        TnkStyle.AdWall.Detail.Header.Subtitle.applyTextStyle(subtitle);
        subtitleBox.addView(subtitle);
        
        header.addView(iconBox);
        header.addView(titleBox);
        header.addView(subtitleBox);
        container.addView(header);
        
        // feature image
        if (imageHeightPx > 0) {
            RelativeLayout.LayoutParams imageBoxParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, imageHeightPx);
            imageBoxParams.addRule(RelativeLayout.BELOW, 1011);
            RelativeLayout imageBox = new RelativeLayout(context);
            imageBox.setLayoutParams(imageBoxParams);
            imageBox.setId(1014);
            if (!TnkStyle.AdWall.Detail.Body.applyBackground(imageBox)) {
                TnkHelper.setBackground(imageBox, AdImageCache.getScrollThumbDrawable(this.getContext()));
            }
            
            RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            ImageView image = new ImageView(context);
            image.setLayoutParams(imageParams);
            image.setId(1009);
            // FIT_XY stretches the picture to fill the box without keeping its aspect ratio.
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            imageBox.addView(image);
            container.addView(imageBox);
            this.idImage = 1009;
        }
        
        // body
        RelativeLayout.LayoutParams bodyParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, bodyHeight);
        // The body sits below the image box when it exists and directly below the header
        // otherwise, keeping the stack header, image, body, footer.
        if (imageHeightPx > 0) {
            bodyParams.addRule(RelativeLayout.BELOW, 1014);
        } else {
            bodyParams.addRule(RelativeLayout.BELOW, 1011);
        }
        RelativeLayout body = new RelativeLayout(context);
        body.setLayoutParams(bodyParams);
        body.setId(1015);
        if (!TnkStyle.AdWall.Detail.Body.applyBackground(body)) {
            TnkHelper.setBackground(body, AdImageCache.getScrollThumbDrawable(this.getContext()));
        }
        
        RelativeLayout.LayoutParams bodyInnerParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        bodyInnerParams.leftMargin = (int) (10.0F * scale);
        bodyInnerParams.rightMargin = (int) (10.0F * scale);
        RelativeLayout bodyInner = new RelativeLayout(context);
        bodyInner.setLayoutParams(bodyInnerParams);
        
        // The tag size is the style's width and height times scale, truncated rather than rounded.
        RelativeLayout.LayoutParams tagParams = new RelativeLayout.LayoutParams(
                (int) (TnkStyle.AdWall.Detail.Body.Tag.width * scale),
                (int) (TnkStyle.AdWall.Detail.Body.Tag.height * scale));
        // The tag is pinned to the right edge, and the action text is placed left of it to take
        // the rest of the row.
        tagParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        tagParams.addRule(RelativeLayout.CENTER_VERTICAL);
        TextView tag = new TextView(context);
        tag.setLayoutParams(tagParams);
        tag.setId(1005);
        tag.setLines(3);
        tag.setGravity(Gravity.CENTER);
        tag.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0F);
        bodyInner.addView(tag);
        
        RelativeLayout.LayoutParams actionParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, bodyHeight);
        actionParams.addRule(RelativeLayout.LEFT_OF, 1005);
        actionParams.addRule(RelativeLayout.CENTER_VERTICAL);
        TextView action = new TextView(context);
        action.setLayoutParams(actionParams);
        action.setId(1006);
        action.setPadding(0, 0, (int) (scale * 2.0F), 0);
        action.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        // The action text has a fixed height, so ScrollingMovementMethod lets it scroll when the
        // HTML text is longer than bodyHeight.
        action.setMovementMethod(new ScrollingMovementMethod());
        TnkStyle.AdWall.Detail.Body.applyTextStyle(action);
        bodyInner.addView(action);
        
        body.addView(bodyInner);
        container.addView(body);
        
        // footer
        RelativeLayout.LayoutParams footerParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, footerHeight);
        // The footer goes under the body with id 1015 and ends the vertical stack.
        footerParams.addRule(RelativeLayout.BELOW, 1015);
        RelativeLayout footer = new RelativeLayout(context);
        footer.setLayoutParams(footerParams);
        footer.setId(1010);
        if (!TnkStyle.AdWall.Detail.Footer.applyBackground(footer)) {
            TnkHelper.setBackground(footer, AdImageCache.getArrowDrawable(this.getContext()));
        }
        
        RelativeLayout.LayoutParams buttonRowParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        buttonRowParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        buttonRowParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        LinearLayout buttonRow = new LinearLayout(context);
        buttonRow.setLayoutParams(buttonRowParams);
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        footer.addView(buttonRow);
        
        // Both cells start 10 px wide with equal weight 1, so the row's remaining width is split
        // evenly and each button centres in its own half.
        LinearLayout.LayoutParams confirmCellParams = new LinearLayout.LayoutParams(10,
                LinearLayout.LayoutParams.MATCH_PARENT);
        confirmCellParams.weight = 1.0F;
        RelativeLayout confirmCell = new RelativeLayout(context);
        confirmCell.setLayoutParams(confirmCellParams);
        buttonRow.addView(confirmCell);
        
        LinearLayout.LayoutParams cancelCellParams = new LinearLayout.LayoutParams(10,
                LinearLayout.LayoutParams.MATCH_PARENT);
        cancelCellParams.weight = 1.0F;
        RelativeLayout cancelCell = new RelativeLayout(context);
        cancelCell.setLayoutParams(cancelCellParams);
        buttonRow.addView(cancelCell);
        
        RelativeLayout.LayoutParams confirmParams = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
        confirmParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        Button confirm = new Button(context);
        confirm.setLayoutParams(confirmParams);
        confirm.setPadding(0, 0, 0, 0);
        confirm.setId(1007);
        confirm.setGravity(Gravity.CENTER);
        TnkStyle.AdWall.Detail.Footer.ConfirmButton.applyTextStyle(confirm);
        if (!TnkStyle.AdWall.Detail.Footer.ConfirmButton.applyBackground((View) confirm)) {
            TnkHelper.setBackground(confirm, AdImageCache.createStateDrawable(this.getContext(), 12, 15));
        }
        confirmCell.addView(confirm);
        
        RelativeLayout.LayoutParams cancelParams = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
        cancelParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        Button cancel = new Button(context);
        cancel.setLayoutParams(cancelParams);
        cancel.setPadding(0, 0, 0, 0);
        cancel.setId(1008);
        cancel.setGravity(Gravity.CENTER);
        // The cancel label is fixed here, but the confirm label is set in bind because it depends
        // on the ad and on install state.
        cancel.setText(ErrorMessages.getInstance().close);
        TnkStyle.AdWall.Detail.Footer.CancelButton.applyTextStyle(cancel);
        if (!TnkStyle.AdWall.Detail.Footer.CancelButton.applyBackground((View) cancel)) {
            TnkHelper.setBackground(cancel, AdImageCache.createStateDrawable(this.getContext(), 10, 13));
        }
        cancelCell.addView(cancel);
        
        container.addView(footer);
        this.addView(container);
        
        // The ids are recorded after the tree is built, and bind uses these fields the same way it
        // uses the ids copied from a TnkLayout.
        this.idIcon = 1003;
        this.idTitle = 1001;
        this.idSubtitle = 1002;
        this.idTag = 1005;
        this.idAction = 1006;
        this.idConfirm = 1007;
        this.idCancel = 1008;
    }
	
    /**
     * Builds the panel from an app-supplied layout resource. bind fills only the views whose
     * copied ids exist in that layout and skips the rest.
     */
    AdDetailView(Context context, TnkLayout.DetailLayout tnkLayout) {
        super(context);
        
        Logger.d("AdListDetailView:init() with TnkLayout");
        
        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
                        RelativeLayout.LayoutParams.FILL_PARENT);

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null root, inflate does not apply the XML root's layout params, so the
        // FILL_PARENT params set next make the inflated view fill this one.
        View view = inflater.inflate(tnkLayout.layout, null);
        view.setLayoutParams(params);
        this.addView(view);
        
        this.idIcon  = tnkLayout.idIcon;
        this.idTitle = tnkLayout.idTitle;
        this.idSubtitle = tnkLayout.idSubtitle;
        this.idTag   = tnkLayout.idTag;
        this.idAction  = tnkLayout.idAction;
        this.idConfirm = tnkLayout.idConfirm;
        this.idCancel = tnkLayout.idCancel;
        this.idAppDesc = tnkLayout.idAppDesc;
        this.idImage = tnkLayout.idImage;
        
    }
    
    /**
     * 리스트 뷰를 지정한다.
     * @param listView 리스트 뷰
     */
    public final void setListView(AdListView listView) {
		this.listView = listView;
	}
    
    /**
     * Feature 이미지 보여주는 이미지 뷰를 반환한다.
     * @return feature 이미지 이미지 뷰
     */
    public final ImageView getImageView() {
    	// This returns null when no view has idImage, and bind and FeaturedImageHandler both treat
    	// that as having no picture.
    	View view = this.findViewById(idImage);
    	return (ImageView)view;
    }
    
    
    /**
     * 상세정보를 객체를 화면에 적용한다.
     * @param item 광고 정보
     * @param tnkLayout 레이아웃 정보
     */
    public final void bind(AdItem item, TnkLayout.DetailLayout tnkLayout) {
        
    	// adItem is stored first because the listeners and threads set up below read it from this
    	// view.
    	this.adItem = item;
    	
    	ImageView feature = getImageView();
    	if(feature != null) {
    		// With a URL, a FeaturedImageLoader thread loads the picture and FeaturedImageHandler
    		// later shows or hides it. Without a URL, the picture and its box with id 1014 are
    		// hidden so no empty frame remains.
    		if(item.getFeatureImageUrl() != null) {
    			new FeaturedImageLoader(this, item, new FeaturedImageHandler(this)).start();    			
    		} else {
    			feature.setVisibility(View.GONE);
    			
    			View layout = this.findViewById(1014);
    			if(layout != null) {
    				layout.setVisibility(View.GONE);
    			}
    		}
    	}
    	
    	ImageView iconView = (ImageView) this.findViewById(idIcon);
        if (iconView != null) {
        	// The icon is taken from IconCache by app id; bind does not download it.
        	iconView.setImageBitmap(IconCache.getInstance().getBitmap(item.getAppId()));
        }
        
        TextView title = (TextView) this.findViewById(idTitle);
        if (title != null) {
            title.setText(item.getTitle());
        }
        
        TextView subtitle = (TextView) this.findViewById(idSubtitle);
        if (subtitle != null) {
            String subtitleText = item.getSubtitle();
            // Spaces become non-breaking spaces so the text view does not wrap lines at word
            // spaces.
            subtitleText = subtitleText.replace(" ", "\u00A0");
            subtitle.setText(subtitleText);
        }
        
        // 0: 무료, 1: 유료, 2: 웹 컨텐츠
        int contentKind;
        // Web content is checked before free content, so an item that is both gets kind 2.
        if (item.isWebContents()) {
            contentKind = 2;
        } else if (item.isFreeContents()) {
            contentKind = 0;
        } else {
            contentKind = 1;
        }
    	
        TextView tag = (TextView) this.findViewById(idTag);
        // isInstance is false for null, so this works as a null check on the tag view.
        if (View.class.isInstance(tag)) {
        	
        	// With a TnkLayout, the colour and background resource come from tnkLayout.tag for
        	// each kind, and a resource of 0 means the built-in nine-patch is used. Without one,
        	// the TnkStyle tag style is applied, and if no style exists for the kind the built-in
        	// colour and nine-patch are used.
        	if(tnkLayout != null) {
        		tag.setTextColor(tnkLayout.tag.getTagColor(contentKind));
        		int backgroundResource = tnkLayout.tag.getTagBackground(contentKind);
        		if (backgroundResource == 0) {
                    TnkHelper.setBackground(tag,
                            AdImageCache.loadNinePatchDrawable(this.getContext(), contentKind));
        		} else {
        			tag.setBackgroundResource(backgroundResource);
        		}   		
        	} else {
	    		// get tag style
	        	TnkStyle style = TnkStyle.AdWall.Detail.Body.Tag.getTagStyle(contentKind); 
	        	if (style != null) {
	        		style.applyTextStyle(tag);
	        		
	        		// set image for background only when background color isn't assigned.
	        		if(!style.applyBackground((View)tag)) {
	        			TnkHelper.setBackground(tag,
	                            AdImageCache.loadNinePatchDrawable(this.getContext(), contentKind));
	        		}
	        	} else {
	        		tag.setTextColor(AdImageCache.getColorForIndex(contentKind));
	        		TnkHelper.setBackground(tag, AdImageCache
	                            .loadNinePatchDrawable(this.getContext(), contentKind));
	        	}
        	}    
        	
        	String pointLabelFormat = null;
        	if(tnkLayout != null) {
        		pointLabelFormat = tnkLayout.tag.pointLabelFormat;
        	} else { 
            	pointLabelFormat = TnkStyle.AdWall.Detail.Body.Tag.pointLabelFormat;
        	}

        	// The default format puts the formatted point on the first line and the unit in small
        	// type below it.
        	if(pointLabelFormat == null) {
                pointLabelFormat = "{point}" + "<br><small>{unit}</small>";
        	}
        	
            // {point} is replaced by the amount formatted with countFormatter, then {unit} by the
            // point unit. The result is parsed as HTML, so a format may use tags such as br and
            // small.
            tag.setText(Html.fromHtml(pointLabelFormat.replace("{point}", ErrorMessages.getInstance().countFormatter.format(item.getPointAmount()))
            		.replace("{unit}", item.getPointUnit())));
        }
        
        // actionText fills the body text and is also the toast that ActionClickListener shows
        // before joining.
        String actionText = item.getActionText(this.getContext());
        
        TextView action = (TextView) this.findViewById(idAction);
        if (action != null) {
            action.setText(Html.fromHtml(actionText));
        }
        
        // 클릭
        ActionClickListener clickListener = new ActionClickListener(this, getContext(), actionText);
        Button confirm = (Button) this.findViewById(idConfirm);        
        
        if (feature != null) {
            feature.setOnClickListener(clickListener);
        }
        
        if (confirm != null) {
            // Action type 3 is what DetailHandler treats as video, and its label is fixed. For
            // other types the label follows the same installed-and-joined test as
            // ActionClickListener, so "open" shows exactly when a click would launch the app.
            if(item.getActionType() == 3) {
                confirm.setText(ErrorMessages.getInstance().cmListen);
    		} else {
	        	String joinDate = AdStorage.getJoinRecord(getContext(), item.getAppId());
	        	if (TnkHelper.isPackageInstalled(getContext(), item.getAppPackage()) && joinDate != null) {
	        	    confirm.setText(ErrorMessages.getInstance().open);
	        	} else {
	                confirm.setText(ErrorMessages.getInstance().move);
	        	}
    		}
            confirm.setOnClickListener(clickListener);
        }
        
        // 닫기버튼
        Button cancel = (Button) this.findViewById(idCancel);
        if (cancel != null) {
            // A new CloseClickListener is attached on each bind.
            cancel.setOnClickListener(new CloseClickListener(this));
        }
        
        // 설명
        TextView appDesc = (TextView) this.findViewById(idAppDesc);
        if (appDesc != null) {
            // The description view exists only in inflated layouts that set idAppDesc.
            appDesc.setText(item.getAppDescription());
        }
    }
    
    
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
    	// A Back key press closes the panel and consumes the event; key-up and other keys return
    	// false so they pass on.
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
    		if (event.getAction() == KeyEvent.ACTION_DOWN) {
    			this.removeFromParent();
    			return true;
    		}
    	}
    	
    	return false;
    }

	@Override
	public final AdContainerView parentLayout() {
		// This is null until setListView is called.
		return listView;
	}
	
	@Override
	public final void removeFromParent() {
        // Focus goes back to the list before this view is detached.
        if (listView != null) {
            listView.requestFocus();
        }
        
        if (this.getParent() != null) {
        	// The view is removed only when its parent is a ViewGroup, so a second call after
        	// detaching only refocuses the list.
        	if(ViewGroup.class.isInstance(this.getParent())) {
        		ViewGroup parent = (ViewGroup)this.getParent();
        		parent.removeView(this);
        	}
        }
        
        // The bitmap is cleared after recycling so a later call does not recycle it again.
        if(featureImage != null) {
        	featureImage.recycle();
        	featureImage = null;
        }
    }

}
