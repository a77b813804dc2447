/*
 * Builds an in-app web overlay: a centered panel with a title bar and close button on top, a
 * status bar at the bottom, a WebView between them and a spinner in the middle. showAd creates it,
 * attaches it, focuses it and loads the click URL. Child views are found again by fixed ids, which
 * the layout rules, the visibility checker and the accessors all depend on. The title, status and
 * web areas can start hidden until AdWebVisibilityChecker, posted by loadUrl, reveals them; close
 * detaches the view and stops that checker.
 */
package com.tnkfactory.ad;

import android.content.Context;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 앱 내 배너용 웹 뷰.
 */
public final class AdWebOverlayView extends RelativeLayout {
	
	public static void showAd(String title, String clickUrl, ViewGroup parent) {
		
		// An AdContainerView parent that has a ViewGroup parent gets the overlay added one level
		// up, beside the container rather than inside it, while the size still comes from the
		// container.
		if (parent == null)
			return;
		
		// 보이지 않도록 하고 url load 한다
		AdWebOverlayView overlayView = createOverlay(parent, true);
			
		// `parent ad container view일 경우`
		if (parent instanceof AdContainerView && parent.getParent() instanceof ViewGroup) {
			((ViewGroup) parent.getParent()).addView(overlayView);
		}
		else
			parent.addView(overlayView);
		
		// Focus lets onKeyDown get the back key, which walks web history or closes the overlay.
		overlayView.setFocusableInTouchMode(true);
		overlayView.setFocusable(true);
		overlayView.requestFocus();
		overlayView.setTitle(title);
		overlayView.loadUrl(clickUrl);
		
	}	
	
	/**
	 * Builds the overlay sized to the parent's content area; the transparent background set here
	 * replaces the translucent gray the constructor sets.
	 */
	public static AdWebOverlayView createOverlay(ViewGroup parent, boolean hideContents) {
		AdWebOverlayView view = new AdWebOverlayView(parent, hideContents);
		view.setLayoutParams(new ViewGroup.LayoutParams(view.width, view.height));
		view.setBackgroundColor(0x00FFFFFF);	// 불투명도 0
		view.setOnClickListener(new AdWebNoOpClickListener()); 	// 아래에 있는 뷰가 클릭되지 않도록
		
		return view;
	}

	/**
	 * Parent's size minus its padding, measured once in the constructor and used for the overlay's
	 * layout params.
	 */
	private int width = 0;
	private int height = 0;
	private Context context = null;
	/**
	 * View that takes focus back on close: the container's parentLayout() when it has one, else
	 * the parent itself.
	 */
	private ViewGroup parentView = null;
	
	/**
	 * Read by AdWebVisibilityChecker to decide when to reveal the hidden areas; this class only
	 * gives them their initial values.
	 */
	boolean pageLoaded = false;
	long loadStartTime = 0;
	/**
	 * Bound to the constructing thread's looper; loadUrl posts the checker to it and close removes
	 * it.
	 */
	Handler handler = new Handler();
	private Runnable visibilityChecker = new AdWebVisibilityChecker(this);
	
	private AdWebOverlayView(ViewGroup parent, boolean hideContents) {
		// parent is required: its context backs every child view.
		super(parent.getContext());
		context = parent.getContext();
		if (parent != null) {
			// InterstitialAdView returns null from parentLayout(), so for it the parent itself is
			// kept.
			if (parent instanceof AdContainerView && (((AdContainerView) parent).parentLayout() != null)) {
				parentView = ((AdContainerView) parent).parentLayout();
			}
			else {
				parentView = parent;
			}
		}

		Context context = parent.getContext();
		// Screen density scales the fixed dp sizes below; density 2 gives an 80 px title bar and a
		// 60 px status bar.
		float density = AdDataStore.getInstance(context).getDisplayConfig().density;
		
		setBackgroundColor(0x30909090);	// 반투명 회색
		
		if (parent != null) {
			// Sizes come from the parent's current laid-out size minus padding; a 1080x1700 parent
			// with 20 px padding on each side gives 1040x1660.
			width = parent.getWidth() 
					- parent.getPaddingLeft() - parent.getPaddingRight();
			height = parent.getHeight() 
					- parent.getPaddingTop() - parent.getPaddingBottom();
		}
		else {
			int[] displaySize = TnkHelper.getScreenSize(context);
			width = displaySize[0];
			height = displaySize[1];
		}
		
		int sizes[] = new int[20];
		// Panel is 94% of that area, rounded to nearest: 1040 x 0.94 + 0.5 = 978.1, giving 978.
		sizes[0] = (int) (width * 0.94F + 0.5F);
		sizes[1] = (int) (height * 0.94F + 0.5F);
		sizes[2] = (int) (40.0F * density + 0.5F);
		sizes[3] = (int) (30.0F * density + 0.5F);
		sizes[4] = (int) (30.0F * density * 1.8F + 0.5F);
		sizes[5] = (int) (30.0F * density * 0.556F + 0.5F);
		// Close button cell grows 5 px per density step above 2: density 2 gives 66 px, density 3
		// gives 104 px (99 + 5 + 0.5).
		sizes[6] = (int) (33.0F * density + 5.0F * (density - 2.0F) + 0.5F);
		sizes[7] = (int) (40.0F * density + 0.5F);

		int containerWidth = sizes[0];
		int containerHeight = sizes[1];
		int titleHeight = sizes[2];
		int statusHeight = sizes[3];
		int buttonSize = sizes[6];
		int progressSize = sizes[7];
		
		// ### 레이아웃 근간 설정부분 시작 ### //
		RelativeLayout.LayoutParams containerParam = new RelativeLayout.LayoutParams(containerWidth, containerHeight);
		containerParam.addRule(RelativeLayout.CENTER_IN_PARENT);
		containerParam.setMargins(0, 0, 0, 0);
		
		RelativeLayout containerRootLayout = new RelativeLayout(context);
		containerRootLayout.setLayoutParams(containerParam);
		containerRootLayout.setPadding(0, 0, 0, 0);
		// ### 레이아웃 근간 설정부분 끝 ### //
		
		// ### 하단 레이아웃 설정부분 시작 ### //
		RelativeLayout.LayoutParams statusParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, statusHeight);
		statusParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		
		RelativeLayout statusLayout = new RelativeLayout(context);
		statusLayout.setLayoutParams(statusParam);
		statusLayout.setPadding(0, 0, 0, 0);
		// Ids 1010, 1011 and 1012 tie the layout together: the web area sits below 1011 and above
		// 1010, and the hide and reveal code finds them by these ids.
		statusLayout.setId(1010);
		TnkHelper.setBackground(statusLayout, AdImageCache.getArrowDrawable(this.getContext()));
		
		RelativeLayout.LayoutParams statusBarParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		statusBarParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		statusBarParam.leftMargin = (int) (5 * density);
		statusBarParam.rightMargin = (int) (5 * density);
	
		TextView statusBarLayout = new TextView(context);
		statusBarLayout.setLayoutParams(statusBarParam);
		statusBarLayout.setLines(1);	
		statusBarLayout.setId(2);
		statusBarLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		statusBarLayout.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
		statusBarLayout.setTextColor(TnkStyle.AdWall.Footer.textColor);
		statusBarLayout.setPadding(10, (int) (3 * density), 10, (int) (3 * density));

		statusLayout.addView(statusBarLayout);
		// ### 하단 레이아웃 설정부분 끝 ### //
				
		// ### 상단 레이아웃 설정부분 시작 ### //
		RelativeLayout.LayoutParams titleParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, titleHeight);
		titleParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		
		RelativeLayout titleLayout = new RelativeLayout(context);
		titleLayout.setLayoutParams(titleParam);
		titleLayout.setId(1011);
		TnkHelper.setBackground(titleLayout, AdImageCache.getPanelDrawable(context));
		
		RelativeLayout.LayoutParams titleBarParam = new RelativeLayout.LayoutParams(	RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		titleBarParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		titleBarParam.addRule(RelativeLayout.CENTER_HORIZONTAL) ;
		
		TextView titleBarLayout = new TextView(context);
		titleBarLayout.setLayoutParams(titleBarParam);
		titleBarLayout.setLines(1);
		// setTitle finds this TextView by id 1.
		titleBarLayout.setId(1);
		titleBarLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		titleBarLayout.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		titleBarLayout.setTextColor(0xFF010101);
		
		titleLayout.addView(titleBarLayout);
		
		// 닫기 버튼 설정
		RelativeLayout.LayoutParams btnContainerParam = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
		// Square cell pinned to the title bar's bottom-right corner; the button inside is 60% of
		// it, so a 66 px cell holds a 39 px button.
		btnContainerParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		btnContainerParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		
		RelativeLayout btnContainerLayout = new RelativeLayout(context);
		btnContainerLayout.setLayoutParams(btnContainerParam);
		
		titleLayout.addView(btnContainerLayout);

		RelativeLayout.LayoutParams btnParam = new RelativeLayout.LayoutParams((int)(buttonSize * 0.6), (int)(buttonSize * 0.6));
		btnParam.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		Button btnClose = new Button(context);
		btnClose.setLayoutParams(btnParam);
		btnClose.setId(8);
		TnkHelper.setBackground(btnClose, AdImageCache.createPressableDrawable(this.getContext()));
		btnClose.setOnClickListener(new AdWebCloseClickListener(this));
		
		btnContainerLayout.addView(btnClose);
		
		// ### 상단 레이아웃 설정부분 끝 ### //
		
		// ### 중앙 레이아웃 설정부분 시작 ### //
		RelativeLayout.LayoutParams webViewContainerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// These rules need ids 1011 and 1010 on the title and status layouts, which share this
		// container's parent.
		webViewContainerParams.addRule(RelativeLayout.BELOW, 1011);
		webViewContainerParams.addRule(RelativeLayout.ABOVE, 1010);
	
		RelativeLayout webViewContainer = new RelativeLayout(context);
		webViewContainer.setId(1012);
		webViewContainer.setLayoutParams(webViewContainerParams);
		
		 TnkHelper.setBackground(webViewContainer, AdImageCache.getScrollThumbDrawable(this.getContext()));
		
		RelativeLayout.LayoutParams webViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
	
		WebView webView = new WebView(context);
		// loadUrl and onKeyDown reach the WebView only through id 10.
		webView.setId(10);
		webView.setLayoutParams(webViewParams);
		// JavaScript is on for the ad page; its alert and confirm calls go to AdWebChromeClient.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		webView.setWebChromeClient(new AdWebChromeClient(this));
		
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		
		webView.setWebViewClient(new AdWebViewClient(this, context));
		webView.setOnKeyListener(new ActivityKeyListener(this));
	
		webViewContainer.addView(webView);
		
		containerRootLayout.addView(statusLayout);
		containerRootLayout.addView(titleLayout);
		containerRootLayout.addView(webViewContainer);
		// ### 중앙 레이아웃 설정부분 끝 ### //

		// ### 가운데 프로그래스바 설정부분 시작 ### //
		RelativeLayout.LayoutParams progressBarParam = new RelativeLayout.LayoutParams(progressSize, progressSize);
		progressBarParam.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleInverse);
		progressBar.setId(9);
		progressBar.setLayoutParams(progressBarParam);
		progressBar.setOnKeyListener(new WebViewKeyListener(this));
		
		// Added last so it draws on top of the web area.
		containerRootLayout.addView(progressBar);
		// ### 가운데 프로그래스바 설정부분 끝 ### //
		
		this.addView(containerRootLayout);
		
		// INVISIBLE rather than GONE keeps the areas' space, so the panel does not shift when the
		// checker shows them; the spinner (id 9) stays visible meanwhile.
		if (hideContents) {
			View v = findViewById(1011);
			if (v != null)
				v.setVisibility(View.INVISIBLE);
			v = findViewById(1010);
			if (v != null)
				v.setVisibility(View.INVISIBLE);
			v = findViewById(1012);
			if (v != null)
				v.setVisibility(View.INVISIBLE);
		}

	}
	
	public final void loadUrl(String url) {
		Logger.d("# loadUrl : " + url);
		WebView webView =  getWebView();
		if (webView != null) {
			webView.loadUrl(url);
		}
		// First visibility check runs 1000 ms after the load call, even when no WebView was found;
		// the checker then reveals the areas or waits another 700 ms.
		handler.postDelayed(visibilityChecker, 1000);
	}
	
	public final void setTitle(String title) {
		TextView wallTitle = (TextView)findViewById(1);
		if (wallTitle != null) {
			wallTitle.setText(title);
		}
	}
	
	public final void hideProgress() {
		// Hides the spinner found by id 9 with GONE; nothing happens if it is missing.
		ProgressBar wallProgressBar = (ProgressBar)findViewById(9);
		if (wallProgressBar != null) {
			wallProgressBar.setVisibility(View.GONE);
		}
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// Back first walks the WebView's history; only with no page to go back to does it
			// close the overlay, and the key is consumed either way.
			boolean movedBack = getWebView() == null ? false : getWebView().canGoBack();
			if (movedBack) {
				if (getWebView() != null)
					getWebView().goBack();
			} else {
				close();
			}
			return true;
		}
		return false;
	}
	
	public final void close() {
		// container view에 full width, height 컨텐츠 뷰가 있는데, 여기서 받고 있었을 경우 container view를 포커싱하도록 한다
		if (parentView != null)
			parentView.requestFocus();
		
		// 부모에서 이 뷰를 제거한다
		if (this.getParent() != null && this.getParent() instanceof ViewGroup) {
			((ViewGroup) this.getParent()).removeView(this);
			// Pending checks are dropped only when the view was attached; a repeated close only
			// moves focus again.
			handler.removeCallbacks(visibilityChecker);
		}
	}
	
	private WebView getWebView() {
		// Null when no child has id 10; every caller here checks for that.
		return (WebView) findViewById(10);
	}
	
}
