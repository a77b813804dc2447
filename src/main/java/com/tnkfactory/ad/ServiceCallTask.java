/*
 * Runs one service call on an AsyncTask and routes the result to a ServiceCallback on the UI
 * thread. executeRequest packs the service key, operation key and argument array into the task
 * parameters. doRequest unpacks them after loading the advertising id. onPostExecute sends a
 * Throwable to onError and anything else, null included, to onReturn.
 */
package com.tnkfactory.ad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

/**
 * Runs a service call in the background and reports the result to a callback.
 */
class ServiceCallTask extends LoadingTask {
    protected ServiceCallback callback = null;
    final AdService service;

    private long delayMillis = 0;

    public ServiceCallTask(AdService service, Context context, boolean showProgress, ServiceCallback callback) {
        super(context, showProgress);
        this.service = service;
        this.callback = callback;
        this.delayMillis = 0;
    }

    @SuppressLint("NewApi")
	public final void executeRequest(String version, String operation, Object[] params) {
        // When flagStore reports this service and operation as enabled, the task never starts, so
        // neither callback method is called.
        if (service.flagStore.isEnabled(version, operation)) return;
        // On API 11 and later the thread-pool executor lets requests run in parallel rather than
        // on AsyncTask's default serial executor.
        if (Build.VERSION.SDK_INT >= 11) {
        	this.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, version, operation, params);
        } else {
        	this.execute(version, operation, params);
        }
    }

    @Override
    protected Object doRequest(Object[] params) {
        AdService.loadAdvertisingId(context, service.requestInfo);
        Object result = null;
        try {
            if (delayMillis > 0) Thread.sleep(delayMillis);
            Object[] callParams = null;
            // params[2] is normally the Object[] given to executeRequest; any other value is
            // wrapped as a single argument.
            if (params[2] instanceof Object[]) callParams = (Object[])params[2];
            else callParams = new Object[] {params[2]};
            result = service.invokeService(String.valueOf(params[0]), String.valueOf(params[1]),
                callParams);
        } catch (Throwable e) {
            result = e;
        }
        return result;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        boolean isE = (result != null && result instanceof Throwable) ? true : false;
        if (!isE) {
            if (callback != null) {
                // Exceptions from the callback are logged so they do not escape onto the UI
                // thread.
                try {
                    callback.onReturn(context, result);
                } catch (Throwable t) {
                    Logger.e(callback.getClass().getName() +
                        " : Unexpected error at onReturn() " + t.toString());
                }
            }
        }
        else {
            if (callback != null) {
                try {
                    callback.onError(context, (Throwable)result);
                } catch (Throwable t) {
                    Logger.e(callback.getClass().getName() +
                        " : Unexpected error at onError() " + t.toString());
                }
            }
        }
    }

}
