/*
 * Adds a post-processing step to the background service call: the raw result, including a
 * Throwable from a failed call, goes to the ResponseHandler on the worker thread, and whatever it
 * returns reaches the callback.
 */
package com.tnkfactory.ad;

import android.content.Context;

/**
 * Service call whose result is passed through a response handler before the callback.
 */
final class CallbackServiceTask extends ServiceCallTask {
    protected ResponseHandler handler = null;
    final AdService parentService;

    public CallbackServiceTask(AdService service, Context context, boolean showProgress,
        ResponseHandler handler, ServiceCallback callback) {
        super(service, context, showProgress, callback);
        parentService = service;
        this.handler = handler;
    }

    @Override
    protected final Object doRequest(Object[] params) {
        Object result = super.doRequest(params);
        // With no handler the raw result passes through unchanged.
        if (handler != null) {
            return handler.handleResponse(context, result);
        }
        return result;
    }

}
