/*
 * Interstitial request tied to one manager for its whole life. When run as a Runnable, it removes
 * itself from that manager's active tasks and reports failure -3 to any listener.
 */
package com.tnkfactory.ad;

public final class InterstitialAdRequest extends AdRequestTask {

	//생성시 절대 변하지 않아야 함
	final InterstitialAdManager2 manager;

	public InterstitialAdItem interstitialAd = null;
	
	public InterstitialAdRequest(final InterstitialAdManager2 manager, final String tag){
		super(tag);

		this.manager = manager;
	}

	@Override
	public final void run(){
		manager.adStore.removeActiveTask(this);
		if (this.listener != null) {
			this.listener.onFailure(-3);
		}
	}
}
