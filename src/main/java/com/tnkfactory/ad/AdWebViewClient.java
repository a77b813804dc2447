package com.tnkfactory.ad;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**
 * WebView client that handles store, intent and close URL schemes.
 * Checks the market, tstore, cstore and ozstore url schemes.
 */
final class AdWebViewClient extends WebViewClient {
    final AdWebOverlayView activity;
    private Context context = null;


    public AdWebViewClient(AdWebOverlayView activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		Logger.d("# Should override url loading : " + url);

		// Returning false lets the WebView load the URL itself, so a null URL skips all scheme
		// checks.
		if (url == null) {
			return false;
		}

		// market.android.com / play.google.com -> market://
		if (url.startsWith("http://market.android.com/")) {
			url = url.replace("http://market.android.com/", "market://");
		} else if (url.startsWith("https://market.android.com/")) {
			url = url.replace("https://market.android.com/", "market://");
		} else if (url.startsWith("http://play.google.com/store/apps/")) {
			url = url.replace("http://play.google.com/store/apps/", "market://");
		} else if(url.startsWith("https://play.google.com/store/apps/")) {
			url = url.replace("https://play.google.com/store/apps/", "market://");
		}

		if (url.startsWith("market://") || url.startsWith("tstore://") || url.startsWith("cstore://") || url.startsWith("ozstore://")) {
			// open the store app
			try {
				// If no app can take this ACTION_VIEW intent, startActivity throws and a message
				// is shown instead; the overlay is closed in both cases.
				Intent in = new Intent(Intent.ACTION_VIEW);
				in.setData(Uri.parse(url));
				context.startActivity(in);
			} catch (Exception e) {
    			TnkHelper.showMessage(context, ErrorMessages.getInstance().googlePlayMissing);
    		}
            activity.close();
			return true;
		} else if (url.startsWith("intent://")) {    // intent:// links are launched as intents
			String packageName = null;
			try {
				// parseUri can throw before the package is read, which leaves packageName null, so
				// the failure message is shown rather than a store redirect.
				Intent intent = Intent.parseUri(url, 0);
				intent.addCategory(Intent.CATEGORY_BROWSABLE);
				// Clearing the component and selector leaves the system to resolve the intent from
				// its action, data and the browsable category alone.
				intent.setComponent(null);
				intent.setSelector(null);
				packageName = intent.getPackage();
				context.startActivity(intent);
			} catch (Exception e) {
				// When the link named a package, the store page for that package is opened instead
				// of showing an error.
				if (packageName != null) {
					Log.d("tnkad", "no activity found for this intent.. try to go to Googleplay...");
					TnkHelper.openMarketG(context, packageName, false);
				} else {
					TnkHelper.showMessage(context, ErrorMessages.getInstance().runFailed);
				}
			}
			activity.close();
			return true;
		} else if (url.startsWith("close://")) {	// close the view
			activity.close();
			return true;
        }

		return false;
	}



    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        activity.pageLoaded = true;

        // progress bar view id
        ProgressBar pb = (ProgressBar) activity.findViewById(9);
        if (pb != null) {
            pb.setVisibility(View.VISIBLE);
            pb.requestFocus();
        }

        Logger.d("# onPageStarted : " + url);
    }



    @Override
    public final void onPageFinished(WebView view, String url) {
        activity.pageLoaded = false;
        activity.loadStartTime = System.currentTimeMillis();

        String title = view.getTitle();
        if (!TnkHelper.isEmpty(title) && !title.startsWith("http")) {
            if (url.indexOf(title) > 0) {
                // skip
            } else {
                activity.setTitle(view.getTitle());
            }
        }

        // hide the loading indicator
        activity.hideProgress();
        view.requestFocus();

        Logger.d("# onPageFinished : " + url);
    }


    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // An error resets the same state as a finished page, so the progress bar does not stay
        // visible.
        activity.pageLoaded = false;
        activity.loadStartTime = System.currentTimeMillis();

        activity.hideProgress();
        view.requestFocus();

        Logger.e("# onReceivedError : " + failingUrl);
    }

}
