package com.tnkfactory.ad;

/**
 * Ad callback listener class for the NativeAdItem.
 * 
 * <p>
 * The methods in this class are typically used for keeping track of ad events
 * like "NativeAdItem.prepareAd()".
 * You can implement this interface to implement desired action.
 * 
 * @see NativeAdItem
 */
public interface NativeAdListener extends AdListener {
	
	/**
	 * Sent when the native ad data is loaded and ready to be displayed.
	 */
	void onLoad(NativeAdItem adItem);

	/**
	 * Sent when an ad request failed.
	 * 
	 * @param errorCode Error code to indicate the reason
	 */
	void onFailure(int errorCode);

	/**
	 * Sent when an ad action is performed.
	 */
	void onClick();

	/**
	 * Sent on ad showed on the screen.
	 */
	void onShow();
	
}
