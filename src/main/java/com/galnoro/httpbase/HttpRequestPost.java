/*
 * Sends the request as a POST: the subclass fills the form parameters in FillParams, then the call
 * is made as in the GET base class, with a new action id and the same reflective callback
 * dispatch.
 */
package com.galnoro.httpbase;

import android.util.Log;

import com.android.http.RequestManager;
import com.android.http.RequestMap;

public abstract   class HttpRequestPost extends HttpRequestGet{

	private static final String TAG="HttpRequestPost";
	public void execute() {
		RequestMap params = new RequestMap();
		FillParams(params);
		actionid = inc_actionid++;
		String url_all = getUrl();
		loadControler = RequestManager.getInstance().post(url_all, params,
				requestListener, actionid);
		Log.i(TAG, url_all);
	}

	protected abstract void FillParams(RequestMap params);

}
