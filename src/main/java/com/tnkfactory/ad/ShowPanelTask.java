/*
 * Runnable that calls showPanel on the overlay, posted with one-second delays.
 */
package com.tnkfactory.ad;

final class ShowPanelTask implements java.lang.Runnable {
	ShowPanelTask(AdOverlayView view) { this.adOverlayView = view;   }
	public final void run() { this.adOverlayView.showPanel(); }
	final AdOverlayView adOverlayView;
}
