/*
 * Full-screen interstitial ad base view; subclasses hook in through onShown, onHidden and
 * onRelease. show attaches it either as a focused PopupWindow (NativeActivity or window mode) or
 * as activity content with an optional entry animation, then notifies onShow. Back key and
 * removeFromParentWithCloseEvent both end in removeFromParent, which animates out or hides,
 * detaches and releases at once, then dismisses the popup or reports onClose.
 */
package com.tnkfactory.ad;

import android.app.Activity;
import android.app.NativeActivity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.opengl.GLSurfaceView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

/**
 * 전면배너 광고를 보여주는 클래스이다.
 */
public abstract class InterstitialAdView extends AdContainerView {
	protected TnkAdListener 		listener 			= null;
	/**
	 * Enter types of 1 or less skip animation in content mode; in window mode only 2, 3, 6 and 9
	 * pick a popup style.
	 */
	protected int 					enterAnimationType 	= 2;	// android.R.style.Animation_Toast;
	/**
	 * Content mode skips the exit animation only for 1; window mode never plays it.
	 */
	protected int 					exitAnimationType 	= 2;
	protected long 					shownTime 			= 0;	// 표시된 때의 시간
	/**
	 * Passed to listener.onClose; the back key sets 0.
	 */
	protected int 					closeReason 		= 0;  // 닫을 때의 이유
	protected boolean 				backKeyEnabled 		= true;	// 백키 활성화 여부

	private boolean 				showing 			= false;
	/**
	 * Non-null only while shown in window mode; removeFromParent dismisses and clears it.
	 */
	private PopupWindow 			popupWindow 		= null;
	
	/**
	 * Returns the view with id 99 only when it is an InterstitialAdView, else null.
	 */
	public static InterstitialAdView getCurrentInterstitialAdView(Activity activity) {
		InterstitialAdView  av = null;
		View view = activity.findViewById(99);
		if ( view != null && view instanceof InterstitialAdView ) {
			av = (InterstitialAdView) view;
		}
		return av;
	}
	
	public static void removeCurrentInterstitialAdView(Activity activity, boolean withAnimation) {
		InterstitialAdView	av = InterstitialAdView.getCurrentInterstitialAdView(activity);
		if (av != null) {
			av.removeFromParentWithCloseEvent(withAnimation, 0);
		}
	}

	InterstitialAdView(Context context) {
		super(context);
	}

	/**
	 * 전면배너 이벤트 핸들러 
	 * @param listener 
	 */
	public void setListener(TnkAdListener listener) {
		this.listener = listener;
	}
	
	/**
	 * 전면배너 등장/퇴장 효과 설정
	 * @param enterAnimType - 전면배너 등장 효과 (0 이면 무작위)
	 * @param exitAnimType - 전면배너 퇴장 효과 (0 이면 무작위)
	 */
	public void setAnimationType(int enterAnimType, int exitAnimType) {
		// 0인 경우에는 랜덤으로 설정한다
		if( enterAnimType == 0)
			enterAnimationType = (int) (System.currentTimeMillis() % 10L) + 1;
		else
			enterAnimationType = enterAnimType; 

		// Zero picks 1 to 10 from the clock's last digit, so a time ending in 7 gives 8; enter and
		// exit read the clock separately and may differ.
		if( exitAnimType == 0)
			exitAnimationType =  (int) (System.currentTimeMillis() % 10L) + 1;
		else
			exitAnimationType = exitAnimType; 
	}
	
	/**
	 * 전면배너를 화면에 보여준다. 
	 */
	public void show(Activity activity) {
		// Set before the view is attached so onKeyDown accepts keys. Cleared when the exit
		// animation starts and in onDetachedFromWindow.
		showing = true;
		
		// 게임에서는 윈도우 모드.
		if (activity instanceof NativeActivity || TnkStyle.AdInterstitial.useWindowMode) {
			// Shows the view in a full-screen focusable PopupWindow anchored to the content view,
			// creating an empty FrameLayout as content if there is none.
			Logger.d("## useWindowMode");
			View parent = activity.findViewById(android.R.id.content);
			if (parent == null) {
				parent = new FrameLayout(activity);
				activity.setContentView(parent);
			}
			popupWindow = new PopupWindow(activity);
			popupWindow.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			popupWindow.setContentView(this);
			// Any entry type other than 3, 2, 6 or 9 keeps the popup's default animation.
			if (enterAnimationType == 3) {
				popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod	);
			} else if (enterAnimationType == 2) {
				popupWindow.setAnimationStyle(android.R.style.Animation_Toast);
			} else if (enterAnimationType == 6) {
				popupWindow.setAnimationStyle(android.R.style.Animation_Translucent);
			} else if (enterAnimationType == 9) {
				popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
			}
			popupWindow.setBackgroundDrawable(new BitmapDrawable(activity.getResources()));
			popupWindow.setTouchable(true);
			popupWindow.setFocusable(true);
			popupWindow.setOnDismissListener(new PopupDismissListener(this));
			popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
			popupWindow.update();
			onShown();
		} else {
			activity.addContentView(this, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));

			/////////////////////////////////////////////////////////////////////////
			// 애니메이션 시작
			if (enterAnimationType > 1) {
				// Types above 1 animate with a listener attached; 1 or less calls onShown
				// directly.
				Animation anim = AnimationFactory.createInAnimation(enterAnimationType);
				anim.setAnimationListener(new InterstitialShowListener(this));
				startAnimation(anim);
			} else {
				//팝업 이벤트 게시
				onShown();
			}
			
			// Focus lets onKeyDown receive the back key in content mode.
			this.setFocusableInTouchMode(true);
			this.setFocusable(true);
			this.requestFocus();
		}

		// 광고 표시 시간 기록
		this.shownTime = System.currentTimeMillis();

		// 사용자 핸들러에 통지
		if (listener != null) {
			listener.onShow();
		}
	}

/**
 * 백 버튼 키 이벤트 처리
 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Ignores keys once the exit animation has started or the view has left the window, so
		// back cannot close it twice.
		if (!showing) return false;
		
		if (!this.backKeyEnabled) {
			return false;
		}
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			closeReason = 0;
			removeFromParent(true);
			return true;
		}
		return false;
	}
	
	/**
	 * Called right after detaching when removal is not animated.
	 */
	protected abstract void onRelease();

	/**
	 * 전면배너를 닫는다.
	 * @param withAnimation - 애니메이션 적용 여부 
	 */
	public void removeFromParentWithCloseEvent(boolean withAnimation, int closeReason) {
		this.closeReason = closeReason;
		removeFromParent(withAnimation);
	}
	
	/** 전면 배너 부모 레이아웃은 사용하지 않는다  */
	@Override
	public AdContainerView parentLayout() {
		return null;
	}

	@Override
	public void removeFromParent() {
		removeFromParent(false);
	}
	
	public void removeFromParent(boolean withAnimation) {
		// 부모에서 이 뷰를 제거한다
		if (!(getParent() != null && getParent() instanceof ViewGroup))
			return;

		// Animates only in content mode with an exit type other than 1; that path does not detach
		// or call onHidden or onRelease here.
		if (withAnimation && popupWindow == null && exitAnimationType != 1) {
			Animation anim = AnimationFactory.createOutAnimation(exitAnimationType);
			anim.setAnimationListener(new AnimationEndListener(this));
			showing = false;
			startAnimation(anim);
		} else {
			onHidden();
			detachFromParent();
			onRelease();
		}
		
		// In window mode onClose is not called here; otherwise the listener gets onClose with
		// closeReason, even while the exit animation still runs.
		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
		} else {
			// 사용자 핸들러에 통지
			if (listener != null) {
				listener.onClose(closeReason);
			}
		}
	}
	
	protected void onShown() {
	}
	
	protected void onHidden() {
	}	
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Clears showing however the view leaves the window, including popup dismissal.
		showing = false;
	}
	
	/** Detaches the view once its hide animation has ended. */
	static void finishHide(InterstitialAdView view) {
		view.detachFromParent();
	}

	private void detachFromParent() {
		if (getParent() != null && getParent() instanceof ViewGroup) {
			ViewGroup parent = (ViewGroup) getParent();
			parent.removeView(this);
			// After removal, focus goes to the first GLSurfaceView found under the former parent,
			// if any.
			View tmp = findChildOfClass(parent, GLSurfaceView.class);
			if (tmp != null) {
				tmp.requestFocus();
			}
		}
	}
	
	/**
	 * Depth-first search in child order; returns the first match, or null, and a null subtree
	 * result lets the loop try the next child.
	 */
	private View findChildOfClass(ViewGroup viewGroup, Class cls) {
		View result = null;
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            final View child = viewGroup.getChildAt(i);
            if (cls.isInstance(child)) {
            	result = child; 
            } else if (child instanceof ViewGroup) {
            	result = findChildOfClass((ViewGroup) child, cls);
            }
            if (result != null) {
            	break;
            }
        }
        return result;
	}
}
