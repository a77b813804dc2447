package com.tnkfactory.ad;

/**
 * Ad callback listener class for the adwall.
 * 
 * <p>
 * The methods in this class are typically used for keeping track of ad events
 * like show, close, load and failure.
 * You can implement this interface to implement desired action.
 */
public interface TnkAdListener extends AdListener {
	
	/**
	 * AdMediaActivity passes 0 for a plain close and 1 when the ad action is taken.
	 */
	void onClose(int type);

	void onShow();
	
  void onFailure(int errorCode);

  void onLoad();
  
}
