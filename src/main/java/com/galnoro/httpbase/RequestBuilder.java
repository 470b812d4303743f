/*
 * Fluent builder that collects a path, parameters, files, a method and success and error
 * listeners, then sends the request when build is called. The listeners become the reflective
 * targets of HttpRequestGet, and getUrl reports the path plus any query string built so far.
 */
package com.galnoro.httpbase;

import android.net.Uri;

import com.android.http.RequestManager;
import com.android.http.RequestMap;
import com.galnoro.httpbase.event.HttpErrorEvent;
import com.galnoro.httpbase.event.HttpSuccessEvent;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RequestBuilder<T> extends  HttpRequestGet{
	/** 请求方法：POST */
	public final static int METHOD_POST = 1;
	/** 请求方法：GET */
	public final static int METHOD_GET = 2;
	// default method is get
	private int http_method = METHOD_GET;
	private HttpSuccessEvent<T> successEvent;
	private HttpErrorEvent errorEvent;
	private Uri.Builder builder = new Uri.Builder();

	/**
	 * Plain parameters, sent as the query string for GET or merged into the form body for POST.
	 */
	private ConcurrentHashMap<String, String> urlParams = new ConcurrentHashMap<String, String>();
	private RequestMap postParams = new RequestMap();

	/** RequestBuilder构造方法 */
	public RequestBuilder() {
		super();
	}

	@Override
	public String getUrl() {
		return builder.toString();
	}

	// setting request parameters in accordance with http method
	/** 添加请求参数，包含参数名和参数值
	 * @param key 参数名称
	 * @param value 参数值
	 * @return RequestBuilder
     */
	public RequestBuilder<T> addParams(String key, String value) {
		urlParams.put(key, value);
		return this;
	}

	/** 添加文件参数，仅在POST请求中发送 */
	public RequestBuilder<T> addFile(String key, File value) {
		// Files go only into postParams, so a GET request never sends them.
		postParams.put(key, value);
		return this;
	}

	/** 服务器采用的url
	 * @param url url
	 * @return RequestBuilder
     */
	public RequestBuilder<T> url(String url) {
		// The path is taken as already encoded, while query parameters added later are encoded by
		// appendQueryParameter.
		builder.encodedPath(url);
		return this;
	}

	/** 错误回调监听器
	 * @param errorEvent 错误回调
	 * @return RequestBuilder
     */
	public RequestBuilder<T> errorListener(HttpErrorEvent errorEvent) {
		this.errorEvent = errorEvent;
		return this;
	}

	/** 成功回调监听器
	 * @param successEvent 成功回调
	 * @return RequestBuilder
     */
	public RequestBuilder<T> successListener(HttpSuccessEvent<T> successEvent) {
		this.successEvent = successEvent;
		return this;
	}

	/** 构建器模式构建Request，默认用的是Get；
	 * @param method
	 * @return RequestBuilder
     */
	public RequestBuilder<T> method (int method) {
		this.http_method = method;
		return this;
	}

	/**
	 * build sends the request at once and returns this, so cancel and getActionId can be used on
	 * the result.
	 */
	public RequestBuilder<T> build() {
		setRequestListener(successEvent,errorEvent);
		actionid = inc_actionid++;
		if (http_method == METHOD_POST) {
			for (Map.Entry<?, ?> entry : urlParams.entrySet()) {
				postParams.put(entry.getKey().toString(), entry.getValue().toString());
			}

			loadControler = RequestManager.getInstance().post(getUrl(), postParams, requestListener, actionid);
		} else {
			// For example url("/list") with addParams("page","2") produces a GET to /list?page=2.
			for (Map.Entry<?, ?> entry : urlParams.entrySet()) {
				builder.appendQueryParameter(entry.getKey().toString(), entry.getValue().toString());
			}
			loadControler = RequestManager.getInstance().get(getUrl(), requestListener, actionid);
		}
		return this;
	}
}
