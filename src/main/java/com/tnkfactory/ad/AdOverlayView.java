/*
 * Builds a full-screen overlay ad in code, with every size taken from the screen dimensions. It
 * has a 16:9 video thumbnail at the top, a white info panel with icon, title, subtitle and badge
 * at the bottom, and two image buttons in the top corners. Child views are found later by the
 * numeric ids set here. The info panel starts hidden. Once a handler is supplied, attaching to a
 * window posts ShowPanelTask after one second. Each tap then toggles the panel with in and out
 * animations whose listeners set the final visibility, and a panel hidden by a tap is rescheduled
 * to reappear one second later.
 */
package com.tnkfactory.ad;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 오버레이 형태 광고 화면입니다.
 */
public final class AdOverlayView extends RelativeLayout {
	/**
	 * 생성자
	 */
	private AdOverlayView(Context context) {
		super(context);

		// Density converts the fixed 12 dp margins to pixels.
		float density = AdDataStore.getInstance(context).getDisplayConfig().density;

		// 단말기 기준 사이즈
		int[] screenSize = TnkHelper.getScreenSize(context);
		int screenWidth = screenSize[0];
		int screenHeight = screenSize[1];

		float f_sw = screenWidth;
		float f_sh = screenHeight;

		// All sizes derive from the screen size in pixels. For a 1080 x 1920 screen: thumbnail
		// 1080 x 608, info panel 929 x 576, icon 461 square, badge 645 x 452, corner area 65
		// square and corner button 39 square.
		float f_w1 = f_sw;
		float f_h1 = f_sw * 9 / 16;

		float f_w2 = f_sw * 0.86f;
		float f_h2 = f_sh * 0.3f;

		float f_w3 = f_sh * 0.24f;
		float f_h3 = f_w3;
		float f_w4 = f_h3 * 1.4f;
		float f_h4 = f_w4 * 0.7f;

		float f_w5 = f_sw * 0.06f;
		float f_h5 = f_w5;
		float f_w6 = f_w5 * 0.6f;
		float f_h6 = f_w6;

		// Adding 0.5 before the int cast rounds each positive size to the nearest pixel. Indices 0
		// and 1 both hold the screen width.
		int[] params = {
				(int) (f_w1 + 0.5f), (int) (f_w1 + 0.5f), (int) (f_h1 + 0.5f), // video
				(int) (f_w2 + 0.5f), (int) (f_h2 + 0.5f), // info layout 
				(int) (f_w3 + 0.5f), (int) (f_h3 + 0.5f), // icon
				(int) (f_w4 + 0.5f), (int) (f_h4 + 0.5f), // right layout
				(int) (f_w5 + 0.5f), (int) (f_h5 + 0.5f), // top corner area
				(int) (f_w6 + 0.5f), (int) (f_h6 + 0.5f), // top corner button
		};
		
		RelativeLayout root;
		// The root is screen-wide and full height, so the thumbnail sits at its top and the info
		// panel at its bottom.
		LayoutParams lp0 = new LayoutParams(params[0], LayoutParams.MATCH_PARENT);
		lp0.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		lp0.addRule(RelativeLayout.CENTER_HORIZONTAL);
		root = new RelativeLayout(context);
		root.setLayoutParams(lp0);
		addView(root);
		
		ImageView videoThumbnail;
		LayoutParams lp1 = new LayoutParams(params[1], params[2]);
		lp1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		lp1.addRule(RelativeLayout.CENTER_HORIZONTAL);
		videoThumbnail = new ImageView(context);
		videoThumbnail.setId(6);
		videoThumbnail.setLayoutParams(lp1);
		videoThumbnail.setScaleType(ScaleType.FIT_XY);
		root.addView(videoThumbnail);

		RelativeLayout infoLayout;
		LayoutParams lp2 = new LayoutParams(params[3], params[4]);
		lp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lp2.addRule(RelativeLayout.CENTER_HORIZONTAL);
		infoLayout = new RelativeLayout(context);
		// Id 12 is how onTouchEvent and showPanel find the panel to animate.
		infoLayout.setId(12);
		infoLayout.setLayoutParams(lp2);
		infoLayout.setBackgroundColor(Color.WHITE);
		root.addView(infoLayout);

		ImageView leftIcon;
		LayoutParams lp3 = new LayoutParams(params[5], params[6]);
		lp3.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		lp3.addRule(RelativeLayout.CENTER_VERTICAL);
		lp3.leftMargin = (int) (12 * density);	// left padding
		lp3.rightMargin = (int) (12 * density);	// center padding
		leftIcon = new ImageView(context);
		leftIcon.setLayoutParams(lp3);
		leftIcon.setId(3);

		RelativeLayout rightBadge;
		LayoutParams lp4 = new LayoutParams(params[7], params[8]);
		lp4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp4.addRule(RelativeLayout.CENTER_VERTICAL);
		lp4.leftMargin = (int) (12 * density);		// center padding
		lp4.rightMargin = (int) (12 * density);		// right padding
		lp4.bottomMargin = (int) (12 * density);	// bottom margin
		rightBadge = new RelativeLayout(context);
		rightBadge.setLayoutParams(lp4);
		rightBadge.setId(4);

		ImageView badgeIcon;
		{
			// The badge icon is a square of the badge height divided by 2.2, with a left margin of
			// half that. With a 452 px badge it is 205 px with a 102 px margin.
			LayoutParams bI = new LayoutParams((int) (params[8] / 2.2f), (int) (params[8] / 2.2f));
			bI.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			bI.addRule(RelativeLayout.CENTER_VERTICAL);
			bI.leftMargin = (int) (bI.height / 2);
			badgeIcon = new ImageView(context);
			badgeIcon.setLayoutParams(bI);
			badgeIcon.setId(10);
			rightBadge.addView(badgeIcon);

			LayoutParams badgeText = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, params[8]);
			badgeText.addRule(RelativeLayout.CENTER_IN_PARENT);
			badgeText.addRule(RelativeLayout.RIGHT_OF, 10);
			TextView badgeTextView = new TextView(context);
			badgeTextView.setLayoutParams(badgeText);
			badgeTextView.setLines(1);
			badgeTextView.setId(11);
			badgeTextView.setGravity(Gravity.CENTER);
			badgeTextView.setTextColor(Color.WHITE);
			badgeTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
			badgeTextView.setTypeface(Typeface.DEFAULT_BOLD);
			rightBadge.addView(badgeTextView);
		}

		TextView titleBox;
		// gravity title
		LayoutParams lp5 = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (params[6] * 0.45f));
		// The title takes 45% and the subtitle below it 55% of the icon height, so together they
		// span the icon. The RIGHT_OF 3 and LEFT_OF 4 rules need the icon and badge in the same
		// parent, which is why all four go into the info panel.
		lp5.addRule(RelativeLayout.ALIGN_TOP, 3);
		lp5.addRule(RelativeLayout.RIGHT_OF, 3);
		lp5.addRule(RelativeLayout.LEFT_OF, 4);
		titleBox = new TextView(context);
		titleBox.setLayoutParams(lp5);
		titleBox.setLines(2);
		titleBox.setId(1);
		titleBox.setGravity(Gravity.CENTER_VERTICAL);
		titleBox.setTextColor(Color.BLACK);
		titleBox.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		titleBox.setTypeface(Typeface.DEFAULT_BOLD);

		TextView subtitleBox;
		LayoutParams lp6 = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (params[6] * 0.55f));
		lp6.addRule(RelativeLayout.BELOW, 1);
		lp6.addRule(RelativeLayout.RIGHT_OF, 3);
		lp6.addRule(RelativeLayout.LEFT_OF, 4);
		subtitleBox = new TextView(context);
		subtitleBox.setLayoutParams(lp6);
		subtitleBox.setGravity(Gravity.CENTER_VERTICAL);
		subtitleBox.setId(2);
		subtitleBox.setMaxLines(2);
		// This later TOP gravity replaces the CENTER_VERTICAL set above.
		subtitleBox.setGravity(Gravity.TOP);
		subtitleBox.setTextColor(0xff808080);
		subtitleBox.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);

		infoLayout.addView(leftIcon);
		infoLayout.addView(rightBadge);
		infoLayout.addView(titleBox);
		infoLayout.addView(subtitleBox);
		
		int w7 = params[9];
		int h7 = params[10];
		int w8 = params[11];
		int h8 = params[12];
		// 좌우 상단 ICON, Banner
		RelativeLayout leftRoot;
		LayoutParams ir = new LayoutParams(w7, h7);
		ir.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		ir.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		leftRoot = new RelativeLayout(context);
		leftRoot.setLayoutParams(ir);

		LayoutParams mi = new LayoutParams(w8, h8);
		mi.addRule(RelativeLayout.CENTER_IN_PARENT);
		ImageButton iconView = new ImageButton(context);
		iconView.setLayoutParams(mi);
		iconView.setBackgroundColor(0);
		iconView.setScaleType(ScaleType.FIT_XY);
		iconView.setPadding(0, 0, 0, 0);
		iconView.setId(7);

		this.addView(leftRoot);
		leftRoot.addView(iconView);

		RelativeLayout rightRoot;
		LayoutParams i2 = new LayoutParams(w7, h7);
		i2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		i2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rightRoot = new RelativeLayout(context);
		rightRoot.setLayoutParams(i2);

		LayoutParams bv = new LayoutParams(w8, h8);
		bv.addRule(RelativeLayout.CENTER_IN_PARENT);
		ImageButton bannerView = new ImageButton(context);
		bannerView.setLayoutParams(bv);
		bannerView.setBackgroundColor(0);
		bannerView.setScaleType(ScaleType.FIT_XY);
		bannerView.setPadding(0, 0, 0, 0);
		bannerView.setId(8);

		this.addView(rightRoot);
		rightRoot.addView(bannerView);

		bannerView.setImageBitmap(AdImageCache.getLogoBitmap());
		iconView.setImageBitmap(AdImageCache.getIconBitmap());

		TnkHelper.setBackground(rightBadge, AdImageCache.getBadgeDrawable(context));

		badgeIcon.setImageBitmap(AdImageCache.getBannerBitmap());

		// The panel starts invisible and is revealed only through showPanel.
		infoLayout.setVisibility(View.INVISIBLE);
	}

	/**
	 * 팩토리 메소드
	 */
	public static AdOverlayView create(Context context) {

		AdOverlayView view = new AdOverlayView(context);
		view.setLayoutParams(
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		view.setBackgroundColor(0xffe0e0e0);
		return view;
	}

	/**
	 * 이미지 뷰를 가져옵니다.
	 */
	public final ImageView getImageView() {
		return (ImageView) this.findViewById(6);
	}

	/**
	 * 배지 텍스트를 설정하고 포인터 아이콘을 숨깁니다.
	 */
	public final void setTitleText(String text) {
		// Acts on the badge, not the title box: it hides the badge icon (id 10) and puts the text
		// in the badge label (id 11). Either view is skipped if it is not found.
		View pointer = this.findViewById(10);

		// 포인터 제거
		if (pointer != null) {
			pointer.setVisibility(View.GONE);
		}
		TextView titleTextView = (TextView) this.findViewById(11);
		if (titleTextView != null) {
			titleTextView.setText(text);
		}
	}

	/**
	 * True while the info panel is shown or animating in; flipped on each tap.
	 */
	private boolean shown = false;
	/**
	 * Schedules showTask. Without it nothing is shown on attach. showPanel and a hiding tap call
	 * it without a null check, so it must be set before either happens.
	 */
	private Handler handler = null;

	public final void setHandler(Handler h) {
		this.handler = h;
	}

	@Override
	protected final void onAttachedToWindow() {
		super.onAttachedToWindow();

		if (this.handler != null) {
			// Shows the panel automatically one second after the view is attached.
			this.handler.postDelayed(showTask, 1000);
		}
	}

	@Override
	protected final void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		if (this.handler != null) {
			// Drops a pending show so the task does not run on a detached view.
			this.handler.removeCallbacks(showTask);
		}
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN :
				// A tap on the hidden panel shows it at once. A tap on the shown panel animates it
				// out and schedules it to reappear after one second.
				if (shown == false) {
					showPanel();
					break;
				}
				if (this.shown) {
					shown = false;

					final View infoLayout = this.findViewById(12);
					Animation anim = AnimationFactory.createOutAnimation(3);
					anim.setAnimationListener(new HideOnAnimationEnd(this, infoLayout));
					if (infoLayout != null) {
						infoLayout.startAnimation(anim);
					}

					this.handler.postDelayed(showTask, 1000);
				}
				break;
		}
		// Every event is consumed, so this view receives the rest of the gesture.
		return true;
	}

	public final void showPanel() {
		if (this.shown) {
			return;
		}

		shown = true;
		// Cancels any pending delayed show, since the panel is already on its way in.
		this.handler.removeCallbacks(showTask);

		final View infoLayout = this.findViewById(12);
		Animation anim = AnimationFactory.createInAnimation(3);
		// The panel becomes VISIBLE only when the in animation ends, through the listener.
		anim.setAnimationListener(new ShowOnAnimationEnd(this, infoLayout));
		if (infoLayout != null) {
			infoLayout.startAnimation(anim);
		}
	}

	/**
	 * One task instance is reused so that removeCallbacks cancels exactly what was posted.
	 */
	private Runnable showTask = new ShowPanelTask(this);
}
