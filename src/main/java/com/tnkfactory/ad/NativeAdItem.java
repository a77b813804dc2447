/*
 * Requests one native ad, binds it to a caller's ViewGroup, and handles clicks and impression
 * reporting. prepareAd moves the state from not loaded to requesting and asks AdService for an
 * offer through serviceCallback. applyResult sets retCode from the action id and from the images
 * the chosen style needs. Once loaded and attached, onRelease sends one impression per attachment
 * when more than half the layout is visible, and otherwise posts a recheck after one second.
 * detachLayout cancels that recheck and returns the item to not loaded; until the state is loaded,
 * the getters return null, 0 or -1.
 */
package com.tnkfactory.ad;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.tnkfactory.framework.vo.ValueObject;

public class NativeAdItem extends ImageAdItem implements View.OnClickListener {

	//AdItem Style
	public static final int STYLE_TEXT_ONLY = 0;
	public static final int STYLE_PORTRAIT = 1;
	public static final int STYLE_LANDSCAPE = 2;
	public static final int STYLE_SQUARE = 3;
	public static final int STYLE_ICON = 4;

	//Image Sacle size
	public static final int SIZE_LARGE = 0;
	public static final int SIZE_MIDDLE = 8;
	public static final int SIZE_SMALL = 16;
	public static final int SIZE_TINY = 24;

	//Ad State
	public static final int STATE_NOT_LOADED = 0;
	public static final int STATE_REQUESTING = 1;
	public static final int STATE_LOADED = 2;
	/**
	 * This class itself only sets not loaded (constructor, detachLayout) and requesting
	 * (prepareAd); the field is package-visible.
	 */
	int adState = STATE_NOT_LOADED;

	//AdItem
	private int style = STYLE_ICON;
	private Bitmap iconImage = null;
	private String iconUrl = null;
	private Bitmap coverImage = null;

	//For Handle Ad Views
	Context context = null;
	NativeAdListener listener = null;
	AdService adManager = null;
	ViewGroup attachedLayout = null; // Ad를 보여줄 ViewGroup
	private View clickView = null;	// 클릭 이벤트를 받는 View
	private boolean shown = false; // 1회 리포팅을 보장하기 위해 (onShow가 한번만 호출되도록)

	//For Impression
	boolean scheduled = false; // To count visible seconds...
	private final Handler handler = new Handler();
	private final Runnable visibilityCheckTask = new NativeAdLoadRunnable(this);
	private final ServiceCallback serviceCallback = new NativeAdCallback(this);

	//Progress Dialog
	ProgressDialog progressDialog = null;

	public NativeAdItem(Context context, int style, NativeAdListener listener) {
		adState = STATE_NOT_LOADED;
		this.context = context;
		this.style = style;
		this.listener = listener;
		adManager = AdDataStore.getInstance(context).getService();
	}

	public void prepareAd() {
		prepareAd("__tnk_cpc__");
	}

	public void prepareAd(String logicName) {

		// Check ad status
		if (adState != STATE_NOT_LOADED) {
			Logger.e("NativeAdItem : Ad already requested.");
			return;
		}

		// Save adstate & logicName
		adState = STATE_REQUESTING;
		this.logicName = logicName;

		// Prepare ad
		adManager.requestOfferStatus(context, logicName, style, serviceCallback);
	}

	@Override
	final void applyResult(ValueObject result) {

		super.applyResult(result);
		iconImage = (Bitmap) result.get("icon_img");
		iconUrl = result.getString("icon_url");
		coverImage = (Bitmap) result.get("fad_img");

		// Set ad status
		if (actionId == 2) {
			retCode = -1;
		} else if ((style & STYLE_ICON) != 0 && iconImage == null) {
			// When ad image(=icon) is null, It can't display ad
			retCode = -2;
		} else if ((style & (STYLE_SQUARE)) != 0 && coverImage == null) {
			// When ad image(=banner) is null, It can't display ad
			retCode = -2;
		} else {
			retCode = 0;
		}
	}

	public void attachLayout(ViewGroup parent) {
		attachLayout(parent, null);
	}

	public void attachLayout(ViewGroup parent, View onClickView) {

		if (parent == null) {
			return;
		}

		attachedLayout = parent;
		// Without a separate click view, the whole parent receives clicks.
		if (onClickView == null) {
			clickView = parent;
		} else {
			clickView = onClickView;
		}
		clickView.setOnClickListener(this);

		// If the ad has already loaded, attaching runs the visibility check at once.
		if (adState == STATE_LOADED) {
			onRelease();
		}
	}

	public void detachLayout() {

		if (attachedLayout == null) {
			return;
		}

		// Cancels any pending visibility recheck before the layout is dropped.
		detachFromParent();
		clickView.setOnClickListener(null);
		attachedLayout = null;
		clickView = null;

		//Reset "impression" status
		shown = false;

		// Going back to not loaded makes the getters return their defaults and lets prepareAd run
		// again.
		adState = STATE_NOT_LOADED;
	}

	public ViewGroup getAttachedLayout() {
		return attachedLayout;
	}

	@Override
	public void onClick(View v) {

		if (adState != STATE_LOADED) {
			Logger.e("NativeAdItem : ad not loaded.");
			return;
		}

		if (attachedLayout == null) {
			Logger.e("NativeAdItem : ad not attached.");
			return;
		}

		// actionId 1 and 2 each show one progress dialog and start a worker thread with its
		// handler. Any other action opens clickUrl with ACTION_VIEW unless it is null or starts
		// with "empty"; a failing startActivity, e.g. with no app for the URI, is only logged.
		if (actionId == 1) {
			NativeAdItem nativeAdItem = this;
			nativeAdItem.showProgressDialog(context);
			NativeAdErrorHandler messageHandler = new NativeAdErrorHandler(nativeAdItem);
			new NativeAdLoadThread(nativeAdItem, messageHandler).start();

		} else if (actionId == 2) {
			NativeAdItem nativeAdItem = this;
			nativeAdItem.showProgressDialog(context);
			NativeAdLoadedHandler messageHandler = new NativeAdLoadedHandler(nativeAdItem);
			new NativeAdPrepareThread(nativeAdItem, messageHandler).start();
		} else if (clickUrl != null && !clickUrl.startsWith("empty")) {
			// 광고 클릭 URL로 이동
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(clickUrl));
				context.startActivity(intent);
			} catch (Exception e) {
				String errMsg = "error while moving on click url : " + clickUrl + ", exception = " + e.toString();
				Logger.e(errMsg);
			}
		}

		// 클릭 이벤트 리스너
		if (listener != null) {
			// Runs after any branch once the state and attachment checks pass, including when no
			// URL was opened.
			listener.onClick();
		}
	}

	// ----------------------------------------------------------------
	// Getter
	// ----------------------------------------------------------------

	//API : Get ad StyleBox
	public int getStyle() {
		return style;
	}

	//API : Get adNative State
	public int getState() {
		return adState;
	}

	//API : Get logicName
	public String getLogicName() {
		// Also returns the logic name while requesting, unlike the other getters, which need the
		// loaded state.
		if (adState == STATE_NOT_LOADED) {
			return null;
		}
		return logicName;
	}

	//API : Get appId
	@Override
	public long getAppId() {
		if (adState != STATE_LOADED) {
			return 0;
		}
		return appId;
	}

	//API : Get IconUrl
	public String getIconUrl() {
		if (adState != STATE_LOADED) {
			return null;
		}
		return iconUrl;
	}


	//API : Get Icon
	public Bitmap getIconImage() {
		if (adState != STATE_LOADED) {
			return null;
		}
		return iconImage;
	}


	//API : Get CoverImageUrl
	public String getCoverImageUrl() {
		if (adState != STATE_LOADED) {
			return null;
		}
		return imageUrl;
	}


	//API : Get CoverImage
	public Bitmap getCoverImage() {
		if (adState != STATE_LOADED) {
			return null;
		}
		return coverImage;
	}

	//API : Get AppInfo Title
	@Override
	public String getTitle() {
		if (adState != STATE_LOADED) {
			return null;
		}
		return appName;
	}


	//API : Get AdEvent Description
	public String getDescription() {
		if (adState != STATE_LOADED) {
			return null;
		}
		return corpDesc;
	}


	//API : Get RewardType
	public int getRewardType() {
		if (adState != STATE_LOADED) {
			// Returns -1 before loading and actionId afterwards.
			return -1;
		}
		return actionId;
	}


	//API : Get actionText
	public String getActionText() {
		if (adState != STATE_LOADED) {
			return null;
		}
		return getActionText(context);
	}


	//API : Get rewardPoint
	public long getRewardPoint() {
		if (adState != STATE_LOADED) {
			return 0;
		}
		return pointAmount;
	}

	//API : Get rewardPointName
	public String getPointName() {
		if (adState != STATE_LOADED) {
			return null;
		}
		return pointUnit;
	}


	private void showProgressDialog(Context context) {
		// Keeps at most one dialog; dismissProgressDialog clears the field.
		if (progressDialog == null) {
			progressDialog = TnkHelper.showProgressDialog(context);
		}
	}

	/**
	 * This method, onShown, onHidden and detachFromParent all lock the item, so a visibility check
	 * cannot interleave with clearing scheduled.
	 */
	synchronized final void onRelease() {
		if (adState == STATE_LOADED && attachedLayout != null && attachedLayout.getParent() != null) {
			// Impressions are tracked only for styles with bit 1 or 2 set, and only until shown is
			// true; icon-only and text-only styles never reach onShown here.
			if (!shown && (style & (STYLE_SQUARE)) != 0) {
				// #1. check out if ad is visible state
				boolean isVisible = false;
				if (attachedLayout != null
						&& attachedLayout.getVisibility() == View.VISIBLE
						&& attachedLayout.getParent() != null) {
					Rect r = new Rect();
					isVisible = attachedLayout.getGlobalVisibleRect(r);
					if (isVisible) {
						// 50% 넘게 노출되어야 impression 리포팅
						int visibleArea = r.width() * r.height();
						int windowArea = attachedLayout.getWidth() * attachedLayout.getHeight();
						double visiblePercent = (double) visibleArea / windowArea;
						isVisible = visiblePercent > 0.5 ? true : false;
					}
				}
				if (isVisible) {
					// 광고가 노출되는 상태
					onShown();
				} else {
					// 광고가 화면 밖에 있는 상태
					onHidden();
				}
			}
		}
	}

	private synchronized void onShown() {
		// #2. send imp report
		shown = true;
		// shown is set before the report thread starts, so later checks skip the impression until
		// detachLayout resets it.
		new NativeAdImpressionThread(this).start();

		// #3. Dispatch event
		if (listener != null) {
			listener.onShow();
		}
	}

	private synchronized void onHidden() {
		// 3. add visible task to handler
		if (!shown && !scheduled) {
			scheduled = true;
			// visibilityCheckTask runs on this handler's thread after 1000 ms.
			handler.postDelayed(visibilityCheckTask, 1000);
		}
	}

	private synchronized void detachFromParent() {
		scheduled = false;
		handler.removeCallbacks(visibilityCheckTask);
	}

	/**
	 * Takes the item as an argument; clearing scheduled lets onHidden post another recheck.
	 */
	static void resetScheduled(NativeAdItem item) {
		item.scheduled = false;
	}

	static void dismissProgressDialog(NativeAdItem item) {
		// Clearing progressDialog lets showProgressDialog create a new dialog later.
		TnkHelper.dismissProgressDialog(item.progressDialog);
		item.progressDialog = null;
	}
}
