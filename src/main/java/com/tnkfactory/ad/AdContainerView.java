package com.tnkfactory.ad;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.RelativeLayout;

/**
 * Base of the library's panels (wall, detail, interstitials): the host's context, the panel that
 * holds this one, removal, and a progress dialog while a request runs.
 */
public abstract class AdContainerView extends RelativeLayout {

	protected final Context context;
	private ProgressDialog progressDialog = null;

	AdContainerView(Context context) {
		super(context);
		this.context = context;
	}

	/** The panel that holds this one, or null. */
	public abstract AdContainerView parentLayout();

	public abstract void removeFromParent();

	public void showProgressDialog(Context context) {
		hideProgressDialog();
		progressDialog = TnkHelper.showProgressDialog(context);
	}

	public void hideProgressDialog() {
		TnkHelper.dismissProgressDialog(progressDialog);
		progressDialog = null;
	}
}
