/*
 * Abstract base holding the service client and request-info listener given at construction; the
 * activity field starts null and nothing here sets it.
 */
package com.tnkfactory.ad;

import android.app.Activity;

abstract class AdComponent {

	protected AdService client = null;

	protected AdRequestInfo callback = null;
	
	protected Activity activity = null;
	
	AdComponent(AdService client, AdRequestInfo listener) {
		this.client = client;
		this.callback = listener;
	}

}
