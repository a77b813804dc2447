/*
 * Callback contract that turns a raw service result into the object returned to callers.
 */
package com.tnkfactory.ad;

import android.content.Context;

interface ResponseHandler {
	Object handleResponse(Context context, Object resultVo);
}
