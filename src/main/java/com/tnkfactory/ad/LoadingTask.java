/*
 * Base for the SDK's AsyncTasks. onPreExecute can show a modal spinner dialog on the UI thread,
 * doInBackground forwards to the subclass's doRequest on a worker thread, and onPostExecute
 * dismisses the dialog. A subclass that overrides onPostExecute must call super, or the dialog
 * stays up.
 */
package com.tnkfactory.ad;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

/**
 * Background task that can show a progress dialog while it runs.
 */
abstract class LoadingTask extends AsyncTask {
    protected Context context = null;
    protected ProgressDialog progressDialog = null;
    protected boolean showProgress = true;

    public LoadingTask(Context context, boolean showProgress) {
        this.context = context;
        this.showProgress = showProgress;
    }

    @Override
    protected void onPreExecute() {
        // The null check keeps one dialog per task. The spinner is 40dp square, for example 80
        // pixels at a display density of 2.0, centered in a full-size layout.
        if (showProgress && progressDialog == null) {
            int size = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 40, context.getResources().getDisplayMetrics());
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
            RelativeLayout relativeLayout = new RelativeLayout(context);
            relativeLayout.setLayoutParams(layoutParams);
            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(size, size);
            layoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT);
            ProgressBar bar = new ProgressBar(context);
            bar.setLayoutParams(layoutParams2);
            relativeLayout.addView(bar);
            
            progressDialog = new ProgressDialog(context);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            // show() runs before setContentView so the centered spinner replaces the dialog's own
            // layout; setCancelable(false) means the user cannot dismiss it early.
            progressDialog.show();               
            progressDialog.setContentView(relativeLayout);
        }
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return doRequest(params);
    }
    
    protected abstract Object doRequest(Object[] params);

    @Override
    protected void onPostExecute(Object result) {
        if (progressDialog != null && progressDialog.isShowing()) {
            // Dismiss errors are swallowed so subclasses still get to handle the result.
            try {            	
            	progressDialog.dismiss();
            } catch (final Exception ignored) {}
        }
    }

}
