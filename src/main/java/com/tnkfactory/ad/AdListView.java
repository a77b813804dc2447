/*
 * Builds an ad list screen and runs the loading, clicks and follow-up views for it. The screen is
 * either a panel built in code or a custom layout that is inflated. Both constructors set the
 * column count from the screen, find the ListView through listId and attach a header view (plus a
 * footer where called for). They then bind an AdItemAdapter whose item clicks and long clicks call
 * back into onClick and onLongClick here. loadAdList shows a progress dialog and starts a load
 * thread. The activity it keeps is reused by onShown and by showDetailView. showDetailView gives
 * its view id 103, which onKeyDown relies on to close that view on back.
 */
package com.tnkfactory.ad;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.MessageFormat;

/**
 * 광고 List UI (List + Item)
 */
public class AdListView extends InterstitialAdView implements View.OnClickListener, View.OnLongClickListener, AbsListView.OnScrollListener {

	/**
	 * View id given to every instance by both inflate methods, so a parent can find this view by
	 * id.
	 */
	public static final int ID = 97;

	/**
	 * App id passed in through setPopupAppId; zero means none, and sendHiddenImpReportMessage sets
	 * it back to zero.
	 */
	long popupAppId = 0L;
	HeaderView headerView = null;
	AdItemAdapter adapter = null;
	
	// 현재 단말의 화면 가로와 세로 길이
	int screenWidth = 0;
	int screenHeight = 0;
	
	// 배너 그리드용 변수
	private int numColumns = 1;
	
	// 레이아웃 지정시 리스트 아이디
	private int listId = 0;
	/**
	 * Ids used with findViewById: the built-in layout sets title 1 and leaves close at 0, while a
	 * custom TnkLayout supplies list, title and close ids.
	 */
	private int titleId = 0;
	private int closeId = 0;
		
	AdItemList itemList = null;
	/**
	 * Kept by loadAdList only when a non-null activity is given; showDetailView adds its detail
	 * view to this activity's content when it is set.
	 */
	Activity activity = null;
	/**
	 * Taken from a custom TnkLayout and stays null for the built-in layout, so showDetailView then
	 * builds the default detail view.
	 */
	TnkLayout.DetailLayout detailLayout = null;
	
	Handler loadHandler = new AdListRefreshHandler(this);
	Handler updateHandler = new RewardResultHandler(this);
	Handler closeHandler = new AdInfoHandler(this);
	
	/**
	 * Builds the built-in list, with overlap choosing a centred panel and otherwise a full-size
	 * one; the view itself always matches its parent.
	 */
	public static AdListView inflate(Context context, boolean overlap) {
		
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		
		AdListView listView;
		listView = new AdListView(context, overlap);
        listView.setLayoutParams(layoutParams);
    	listView.setOnClickListener(new AdListIgnoredClickListener());
        listView.setId(AdListView.ID);
        // Focus in touch mode lets this view itself take key events, which onKeyDown needs for the
        // back key.
        listView.setFocusableInTouchMode(true);
        listView.setFocusable(true);
        
        return listView;
    }
	
	public static AdListView inflate(Context context, TnkLayout layout) {
		
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		
		AdListView listView;
        // A null layout or a layout resource of 0 falls back to the built-in style without
        // overlap.
        if (layout == null || layout.adwall.layout == 0) {
    		Logger.e("TnkLayout.layout is not assigned, using default style...");
    		listView = new AdListView(context, false);
    	}
        else {
			listView = new AdListView(context, layout);
        }
        listView.setLayoutParams(layoutParams);
        listView.setOnClickListener(new AdListNoopClickListener());
        listView.setId(AdListView.ID);
        listView.setFocusableInTouchMode(true);
        listView.setFocusable(true);
        
        return listView;
    }
	
	private AdListView(Context context, boolean overlap) {
		super(context);
		
		// Density factor scales dp-style sizes to pixels; for example, a height of 40 at density 3
		// gives 40*3+0.5 = 120.5, cast to 120.
		float factor = AdDataStore.getInstance(context).getDisplayConfig().density;
		
		int[] size = TnkHelper.getScreenSize(context);
		// 현재 디바이스의 화면 크기를 구함
		screenWidth = size[0];
		screenHeight = size[1];
		
		// Integer.MIN_VALUE is 0x80000000, which as an ARGB colour is black at about half opacity,
		// dimming what lies behind the panel.
		this.setBackgroundColor(Integer.MIN_VALUE);
		
		// create layout 
		
		int panelWidth;
		int panelHeight;
		int headerHeight;
		int footerHeight;
		int closeHeight;
		
		// x holds the screen height and y the width; the test below takes the landscape branch
		// only when width is greater, so a square screen uses the portrait sizes.
		float x = screenHeight;
		float y = screenWidth;
		if (y > x) {				// 디바이스 가로 길이가 더 큰 경우
			float aspectRatio = 0.667f;
			float widthRatio = 0.825f;
			
			// overlap 일 경우 화면의 width 0.825
			if (overlap) {
				// Adding 0.5 before the int cast rounds to nearest: a 1920 px wide screen gives
				// 1920*0.825+0.5 → 1584 px wide, and 1584*0.667+0.5 = 1057.03 → 1057 px high.
				panelWidth = (int) (y * widthRatio + 0.5f);
				panelHeight = (int) (y * widthRatio * aspectRatio + 0.5f);
				
				// 600 초과일 경우 가로 3개
				if ((x / factor) > 600) {
					// In landscape the column test uses the height in dp: a 1080 px high screen at
					// density 3 is 360 dp, not above 600, so 2 columns.
					numColumns = 3;
				}
				else {
					numColumns = 2;
				}
				
				headerHeight = (int) (TnkStyle.AdWall.Header.height * factor + 0.5f);
				footerHeight = (int) (TnkStyle.AdWall.Footer.height * factor + 0.5f);
				// Close slot grows faster than density: at density 3 it is 33*3 + 5*(3-2) + 0.5 =
				// 104.5, so 104 px; at density 2 the extra term is zero.
				closeHeight = (int) (33 * factor + (5 * (factor - 2.0f)) + 0.5f);
			}
			else {
				// Without overlap the panel fills its parent, the header height is truncated
				// instead of rounded, and footer and close sizes are raw pixels not scaled by
				// density.
				panelWidth = LayoutParams.FILL_PARENT;
				panelHeight = LayoutParams.FILL_PARENT;
				headerHeight = (int) (TnkStyle.AdWall.Header.height * factor);
				footerHeight = 40;
				closeHeight = 30;
				if ((x / factor) > 600) {
					numColumns = 3;
				}
				else {
					numColumns = 2;
				}
			}
		}
		else {						// 디바이스 세로가 더 큰 경우
			float aspectRatio = 1.5f;
			float widthRatio = 0.949f;	
			
			// overlap 일 경우 화면의 width 0.949
			if (overlap) {
				// Portrait example: a 1080 px wide screen gives 1080*0.949+0.5 → 1025 px wide and
				// 1080*0.949*1.5+0.5 → 1537 px high, a 2:3 panel.
				panelWidth = (int) (y * widthRatio + 0.5f);
				panelHeight = (int) (y * widthRatio * aspectRatio + 0.5f);
				// 600 초과일 경우 가로 2개
				if ((y / factor) > 600) {
					// Portrait tests the width in dp: 1080 px at density 3 is 360 dp, giving one
					// column; above 600 dp gives two.
					numColumns = 2;
				}
				else {
					numColumns = 1;
				}
				headerHeight = (int) (TnkStyle.AdWall.Header.height * factor + 0.5f);
				footerHeight = (int) (TnkStyle.AdWall.Footer.height * factor + 0.5f);
				closeHeight = (int) (33 * factor + (5 * (factor - 2.0f)) + 0.5f);
			}
			else {
				panelWidth = LayoutParams.FILL_PARENT;
				panelHeight = LayoutParams.FILL_PARENT;
				headerHeight = (int) (TnkStyle.AdWall.Header.height * factor);
				footerHeight = 40;
				closeHeight = 30;
				if ((y / factor) > 600) {
					numColumns = 2;
				}
				else {
					numColumns = 1;
				}
			}
		}
		
        // adwall 내용을 담을 패널
        RelativeLayout.LayoutParams panelParams = new RelativeLayout.LayoutParams(panelWidth, panelHeight);
        panelParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        // Panel centred in this view; header, optional footer bar and list frame are placed inside
        // it by relative rules on their ids.
        RelativeLayout panelLayout = new RelativeLayout(context);
        panelLayout.setLayoutParams(panelParams);        
        
        // header
        RelativeLayout.LayoutParams headerParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, headerHeight);
        headerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        RelativeLayout.LayoutParams headerTitleParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        headerTitleParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        headerTitleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        
        RelativeLayout headerLayout = new RelativeLayout(context);
        headerLayout.setLayoutParams(headerParams);
        // Id 100 is the anchor the list frame is placed below.
        headerLayout.setId(100);
        // A style background is used when applyBackground returns true; otherwise a drawable from
        // AdImageCache is picked by mode.
        if (!TnkStyle.AdWall.Header.applyBackground(headerLayout)) {
            if (overlap) {
            	TnkHelper.setBackground(headerLayout, AdImageCache.getPanelDrawable(getContext()));
            }
            else {
            	TnkHelper.setBackground(headerLayout, AdImageCache.getDotDrawable(getContext()));	
            }
        }
        
        TextView headerTitle = new TextView(context);
        headerTitle.setLayoutParams(headerTitleParams);
    	headerTitle.setLines(1);
        // Id 1 matches the titleId set at the end of the constructor, so getTitleView and setTitle
        // reach this text.
        headerTitle.setId(1);
        headerTitle.setGravity(Gravity.CENTER);
        headerTitle.setText(ErrorMessages.getInstance().app);
        headerTitle.setOnLongClickListener(new AdListLongClickListener(this));
        TnkStyle.AdWall.Header.Title.applyTextStyle(headerTitle);
        headerLayout.addView(headerTitle);

        // close button
        if (overlap) {
            // Close button exists only with overlap: a slot closeHeight wide at the header's
            // right, holding a button 60% of that size, e.g. 104 gives 62 px.
            RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(closeHeight, LayoutParams.FILL_PARENT);
	        closeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	        
        	RelativeLayout closeRelativeLayout = new RelativeLayout(context);
            closeRelativeLayout.setLayoutParams(closeParams);
            
	        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams((int)(closeHeight * 0.6), (int)(closeHeight * 0.6));
        	rl.addRule(RelativeLayout.CENTER_IN_PARENT);
        	Button closeButton = new Button(context);
        	closeButton.setLayoutParams(rl);
        	closeButton.setId(8);
            
            // Without a style background the button gets a state list showing the large image
            // while pressed and the small one otherwise; the empty state set goes last because the
            // first matching state wins.
            if (!TnkStyle.AdWall.CloseButton.applyBackground((View) closeButton)) {
	            byte[] buttonImage1 = PngResources.pngBytesSmall;
	            byte[] buttonImage2 = PngResources.pngBytesLarge;
	            StateListDrawable states = new StateListDrawable();
	            states.addState(new int[] {android.R.attr.state_pressed}, AdImageCache.decodeDrawable(getContext(), buttonImage2));
	            states.addState(new int[] { }, AdImageCache.decodeDrawable(getContext(), buttonImage1));
	            TnkHelper.setBackground(closeButton, states);
            }	            
        	// Kept invisible until show(Activity) makes it visible.
        	closeButton.setVisibility(View.INVISIBLE);
            closeButton.setOnClickListener(new AdListCloseListener(this));
            closeRelativeLayout.addView(closeButton);
            headerLayout.addView(closeRelativeLayout);
        }
        
        panelLayout.addView(headerLayout);

        // footer
        if (overlap) {
	        RelativeLayout.LayoutParams footerParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, footerHeight);
	        footerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

	        RelativeLayout footerLayout = new RelativeLayout(context);
	        footerLayout.setLayoutParams(footerParams);
	        // Id 101 is the anchor the list frame sits above when overlap is on.
	        footerLayout.setId(101);
	        if (!TnkStyle.AdWall.Footer.applyBackground(footerLayout)) {
	        	TnkHelper.setBackground(footerLayout, AdImageCache.getArrowDrawable(getContext()));
	        }

	        RelativeLayout.LayoutParams footerParams2 = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
	        footerParams2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
	        footerParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);

	        RelativeLayout footerLayoutInner = new RelativeLayout(context);
	        footerLayoutInner.setLayoutParams(footerParams2);

	        footerLayout.addView(footerLayoutInner);

	        // footer
	        if(TnkStyle.AdWall.showFooter) {
		        // The footer view in the fixed bar is added only when the style allows it;
		        // setupFooter wires its help and privacy buttons.
		        RelativeLayout.LayoutParams footerReplyParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		        footerReplyParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		        footerReplyParams.leftMargin = (int)(5 * factor);
		        footerReplyParams.rightMargin = (int)(5 * factor);

		        FooterView footer = new FooterView(context);
		        setupFooter(footer);
		        footer.setLayoutParams(footerReplyParams);
		        // 0xffffff has a zero alpha byte, so this background is fully transparent.
		        footer.setBackgroundColor(0xffffff);

		        footerLayoutInner.addView(footer);
	        }
	        panelLayout.addView(footerLayout);
        }

        // ListView
        RelativeLayout.LayoutParams listFrameParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        // The list frame sits below the header and, with overlap, above the footer bar; otherwise
        // it reaches the panel bottom, since the footer then lives inside the list.
        listFrameParams.addRule(RelativeLayout.BELOW, 100);
        
        if (overlap) {
            listFrameParams.addRule(RelativeLayout.ABOVE, 101);
        }
        else {
            listFrameParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);        	
        }
        
        // list view layout
        RelativeLayout listFrame = new RelativeLayout(context);
        listFrame.setLayoutParams(listFrameParams);
        listFrame.setId(102);
        if (!TnkStyle.AdWall.applyBackground(listFrame)) {
	        if (overlap) {
	        	TnkHelper.setBackground(listFrame, AdImageCache.getScrollThumbDrawable(getContext()));
	        }
	        else {
	            TnkHelper.setBackground(listFrame, new ColorDrawable(0xffffffff));
	        }        	
        }

        // create listview
        RelativeLayout.LayoutParams listViewParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        listViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        
        ListView listView = new ListView(context);
        listView.setLayoutParams(listViewParams);
        listView.setPadding(0, 0, 0, 0);
        // Id 9 matches the listId set below, which detachFromParent uses to find this list.
        listView.setId(9);
        listView.setCacheColorHint(TnkStyle.AdWall.backgroundColor);
        listView.setDivider(new ColorDrawable(TnkStyle.AdWall.dividerColor));
        listView.setDividerHeight(TnkStyle.AdWall.dividerHeight);
        // Scroll state changes go to onScrollStateChanged, which pauses or resumes adapter
        // loading.
        listView.setOnScrollListener(this);
        listView.setBackgroundColor(TnkStyle.AdWall.Item.backgroundColor);
        listFrame.addView(listView);
        panelLayout.addView(listFrame);
		this.addView(panelLayout);
        
        // layout is created
        this.headerView = HeaderView.create(this.context, null);
        // Header and footer views are added before setAdapter, an order ListView required on older
        // Android versions.
        listView.addHeaderView(this.headerView);
        
        // Without overlap the footer scrolls as the last list row instead of sitting in a fixed
        // bar.
        if (!overlap) {
	        FooterView footer = FooterView.create(this.context, null);
	        setupFooter(footer);
	        // A style background colour of 0 leaves the footer's own background in place.
	        if (TnkStyle.AdWall.backgroundColor != 0) {
	        	footer.setBackgroundColor(TnkStyle.AdWall.backgroundColor);
	        }
	        listView.addFooterView(footer);
        }
        
        // 리스트 아이디 지정
		this.listId = 9;
		// These ids must be set before detachFromParent runs below, or the lookup would search for
		// id 0.
		this.titleId = 1;

		// Built-in items use a null item layout; this view handles item clicks and long clicks
		// through onClick and onLongClick.
		adapter = new AdItemAdapter(context, numColumns, null);
        adapter.setClickListener(this);
        adapter.setLongClickListener(this);
        ListView listView2 = this.detachFromParent();
        listView2.setAdapter(adapter);

	}
	
	private AdListView(Context context, TnkLayout layout) {
		super(context);

		int[] size = TnkHelper.getScreenSize(context);
		// 현재 디바이스의 화면 크기를 구함
		screenWidth = size[0];
		screenHeight = size[1];
		
		// The third value from getScreenSize picks the columns: 1 selects numColumnsPortrait, any
		// other value numColumnsLandscape.
		int orientation = size[2];
		
		if (orientation == 1) {
			numColumns = layout.adwall.numColumnsPortrait;			
		}
		else {
			numColumns = layout.adwall.numColumnsLandscape;
		}
		
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		// Inflating with a null root drops the root's layout params, so MATCH_PARENT params are
		// set on it before it is added.
		View listViewLayout = inflater.inflate(layout.adwall.layout, null);
		listViewLayout.setLayoutParams(layoutParams);
		this.addView(listViewLayout);

		// All later view lookups use the ids supplied by the custom layout.
		this.listId = layout.adwall.idList;
		this.titleId = layout.adwall.idTitle;
		this.closeId = layout.adwall.idClose;
		
		TextView titleView = getTitleView();
		// Title and close views are optional in a custom layout; each is wired only when its id is
		// found.
		if (titleView != null) {
			titleView.setText(ErrorMessages.getInstance().app);
	        titleView.setOnLongClickListener(new AdListItemLongClickListener(this));
		}
		Button closeButton = (Button)findViewById(closeId);
		if (closeButton != null) {
			closeButton.setOnClickListener(new AdListCloseButtonListener(this));
		}
		
        this.headerView = HeaderView.create(this.context, layout.adwall.header);
        ListView listView = detachFromParent();
        // Header and footer are attached only when the list id resolves, and the footer only when
        // the layout enables it.
        if (listView != null) {
        	detachFromParent().addHeaderView(this.headerView);

        	if (layout.adwall.showFooter) {
        		FooterView footer = FooterView.create(this.context, layout.adwall.footer);
        		setupFooter(footer);
        	
        		listView.addFooterView(footer);
        	}
        }
		
        detailLayout = layout.adwall.detail;
        
        // The custom item layout goes to the adapter, where the built-in constructor passes null.
        adapter = new AdItemAdapter(context, numColumns, layout.adwall.item);
        adapter.setClickListener(this);
        adapter.setLongClickListener(this);
        ListView listView2 = this.detachFromParent();
        listView2.setAdapter(adapter);
	}

	public void setPopupAppId(long id) {
		popupAppId = id;
	}

	/** The popup item opens once; later reloads show the list alone. */
	void sendHiddenImpReportMessage() {
		popupAppId = 0L;
	}

	/**
	 * Does nothing when no view matches titleId.
	 */
	public void setTitle(String title) {
		TextView titleView = getTitleView();
		if(titleView != null) {
			titleView.setText(title);
		}
	}
	
	/**
	 * ListView 의 갱신
	 */
	public void updateAdList() {
		adapter.reload();
	}
	
	/**
	 * 광고 데이터 로딩작업
	 */
	public void loadAdList(Activity activity) {
		
		// The progress dialog shows before the load thread starts; a null activity keeps the one
		// stored earlier, which loadAdList() relies on.
		showProgressDialog(context);
		if (activity != null) {
			this.activity = activity;
		}
		new AdItemListLoadThread(this).start();
	}

	public void loadAdList() {
		loadAdList(null);
	}

	@Override
	protected final void onRelease() {
		
	}

	@Override
	protected final void onShown() {
		// Takes focus when shown so the back key reaches onKeyDown, then reloads the list with the
		// stored activity.
		setFocusableInTouchMode(true);
		setFocusable(true);
		requestFocus();
		this.loadAdList(this.activity);
	}

	@Override
	protected final void onHidden() {
		if (adapter != null) {
			adapter.startLoading();
		}
	}
	
	/**
	 * closeButton 을 보이게 한 후 표시
	 */
	public void show(Activity activity) {
		// Id 8 is the close button built only with overlap; when the lookup finds nothing,
		// visibility is left alone.
		Button closeButton = (Button)findViewById(8);
    	if (closeButton != null) {
    		closeButton.setVisibility(View.VISIBLE);
    	}
		super.show(activity);
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		
		// Only a back key press is handled; other keys, and a view without a ViewGroup parent,
		// return false.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (this.getParent() != null && this.getParent() instanceof ViewGroup) {				
				// An open detail view is found by id 103 among the parent's children; back closes
				// it first, and only when none exists does the key go to the base class.
				AdDetailView detailView = (AdDetailView)((ViewGroup)this.getParent()).findViewById(103);
				if (detailView != null) {
					detailView.removeFromParent();
					handled = true;
				}
				else {
					handled = super.onKeyDown(keyCode, event);
				}
			}
		}
		
		return handled;
	}	

	/*
	 * AdItemAdapter 에서 연결된 View.OnClickListener
	 */
	@Override
	public void onClick(View v) {
		// The clicked view's tag must be an Integer position into the adapter.
		int position = (Integer) v.getTag();
		AdItem item = (AdItem) adapter.getItem(position);
		if(item == null) return;

		// Items whose app id is 0 are ignored.
		if(item.getAppId() != 0){
			/*
			 * 리워드 아이템일 경우, 조인된 상태이고 설치된 경우에 한해 버튼 클릭시 동작을 리워드 요청 훅으로 변경한다.
			 */
			if (item.hasJoinedForInstall(context) && item.isInstalled(context)) { 
				// A progress dialog covers the reward request thread; returning here skips the
				// download path.
				showProgressDialog(context);
				new RewardRequestThread(this, item).start();
				return;
			}
			/*
			 * 일반 광고 이거나 리워드 광고라도 조인된 상태에서 미설치인 경우 다운로드 팝업 처리
			 */
			startDownload(item);
		}
	}

	/*
	 * AdItemAdapter 에서 연결된 View.OnLongClickListener
	 */
	@Override
	public boolean onLongClick(View v) {

		// Returns false for a missing item or app id 0, leaving the long click unconsumed.
		int position = (Integer) v.getTag();
		AdItem item = (AdItem) adapter.getItem(position);
		if(item == null || item.getAppId() == 0) return false;
		
		String hiddenMessage = ErrorMessages.getInstance().hideConfirm;
		MessageFormat mf = new MessageFormat(hiddenMessage);
		// The item title fills placeholder {0} of the hideConfirm pattern.
		String message = mf.format(new String[] {item.getTitle()});
		
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(v.getContext());
		alertBuilder.setMessage(message);
		
		// The positive button's listener is configured with this item's app id and the dialog's
		// context; returning true consumes the long click.
		alertBuilder.setPositiveButton(ErrorMessages.getInstance().hide, new AdHiddenSaveListener(this).configure(v.getContext(), item.getAppId()));
		alertBuilder.setNeutralButton(ErrorMessages.getInstance().showAll, new AdListReloadListener(this).setContext(v.getContext()));
		alertBuilder.setNegativeButton(ErrorMessages.getInstance().cancel, new AdListCancelListener(this));
		alertBuilder.show();

		return true;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// A fling stops icon loading; idle and touch scroll start it again.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
			if (adapter != null) {
				adapter.stopLoading();
			}
		}
		else {
			if (adapter != null) {
				adapter.startLoading();
			}
		}
	}

	/**
	 * Required by OnScrollListener; scroll positions are not used.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}
	
	/**
	 * Footer handler 설정
	 * @param footer
	 */
	private void setupFooter(FooterView footer) {
		// Both buttons must exist in the footer under helpdeskId and privacyId; each gets a
		// listener bound to this view.
		Button helpButton = (Button)footer.findViewById(footer.helpdeskId);
		AdListActionListener helpListener = new AdListActionListener(this); 
        helpButton.setOnClickListener(helpListener);
        
		Button privacyButton = (Button)footer.findViewById(footer.privacyId);
		AdListEmptyClickListener listener = new AdListEmptyClickListener(this); 
        privacyButton.setOnClickListener(listener);
	}
	
	
	/**
	 * Returns the ListView whose id is listId, or null when none matches.
	 */
	private ListView detachFromParent() {
		return (ListView)findViewById(listId);
	}
	
	private TextView getTitleView() {
		return (TextView)findViewById(titleId);
	}
	
    /** 
     * 설치 처리
     */
    void startDownload(AdItem adItem) {
    	// The progress dialog is up before the info request thread starts for the item.
    	showProgressDialog(context);
    	new AdInfoRequestThread(this, adItem).start();
    }

    /**
     * 오류가 있으면 메시지를 보여주고, 없으면 광고 상세 화면을 띄움
     */
    void showDetailView(AdItem item) {
    	// A non-null error message is shown instead, and no detail view is built.
    	String errorMessage = item.getErrorMessage();
    	if (errorMessage != null) {
    		TnkHelper.showMessage(context, errorMessage);
    		return;
    	}
    	AdDataStore.getInstance(context).refresh();

    	ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    	AdDetailView detailView;
    	// A custom detail layout is used only when set with a nonzero resource; the default view
    	// takes height first, then width.
    	if (detailLayout != null && detailLayout.layout != 0) {
    		detailView = new AdDetailView(context, detailLayout);
    	}
    	else {
    		detailView = new AdDetailView(context, screenHeight, screenWidth);
    	}
    	detailView.setLayoutParams(layoutParams);
    	detailView.setOnClickListener(new NoOpClickListener());
    	detailView.setListView(this);
    	detailView.bind(item, detailLayout);
    	// Id 103 is what onKeyDown looks for to close this view on back.
    	detailView.setId(103);

    	// The stored activity takes precedence; otherwise the view is added beside this list in
    	// its parent.
    	if (activity != null) {
    		ViewGroup.LayoutParams contentParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    		activity.addContentView(detailView, contentParams);
    	}
    	else if (getParent() != null && getParent() instanceof ViewGroup) {
    		((ViewGroup) getParent()).addView(detailView);
    	}
    	detailView.setFocusableInTouchMode(true);
    	detailView.setFocusable(true);
    	detailView.requestFocus();
    }

    /**
     * 확인 팝업 표시
     */
    boolean showConfirmDialog(View v) {
    	// Shows a confirm dialog and always returns true once it is shown.
    	String message = ErrorMessages.getInstance().showAllConfirm;
    	AlertDialog.Builder alertBuilder = new AlertDialog.Builder(v.getContext());
    	alertBuilder.setMessage(message);
    	alertBuilder.setPositiveButton(ErrorMessages.getInstance().confirm, new AdListRetryListener(this).setContext(v.getContext()));
    	alertBuilder.setNegativeButton(ErrorMessages.getInstance().cancel, new AdListDismissListener(this));
    	alertBuilder.show();
    	return true;
    }

    /**
     * 정보 화면을 부모 뷰에 추가하고 버전 정보를 표시
     */
    void showInfoView() {
    	String infoTitle = ErrorMessages.getInstance().pointSupportQuestion;
    	String infoText = TnkHelper.getInfoText(context);
    	InfoPanelView infoView = InfoPanelView.create(this, false);
    	// Nothing is shown when this view has no ViewGroup parent.
    	if (getParent() != null && getParent() instanceof ViewGroup) {
    		((ViewGroup) getParent()).addView(infoView);
    		infoView.setFocusableInTouchMode(true);
    		infoView.setFocusable(true);
    		infoView.requestFocus();
    		infoView.setHeaderText(infoTitle);

    		// The version text joins the message prefix, a fixed version string and
    		// TnkConstants.suffix; it is set only when view id 2 exists.
    		String version = String.valueOf(ErrorMessages.getInstance().tnkAdVersion) + "6.13" + TnkConstants.suffix;
    		TextView versionView = (TextView) infoView.findViewById(2);
    		if (versionView != null) {
    			versionView.setText(version);
    		}
    		infoView.setContent(infoText);
    	}
    }
}
