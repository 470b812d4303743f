/*
 * Base for requests sent through a shared RequestManager, whose single RequestListener hands each
 * outcome to registered listener objects by reflection. Subclasses supply the URL, and execute
 * sends the request under a fresh action id. The callbacks look up each listener's declared
 * methods named onStart, onSuccess or onError with matching parameter types, so listeners need no
 * common interface. Listeners must be set before the response arrives; with none registered,
 * results are only printed.
 */
package com.galnoro.httpbase;

import android.util.Log;

import com.android.http.LoadControler;
import com.android.http.RequestManager;
import com.galnoro.common.commonUtils.jsonUtils.JsonUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public abstract class HttpRequestGet {
	
	protected LoadControler loadControler;
	
	private static final String TAG="HttpRequestGet";
	
	/**
	 * Listener objects of any type; their methods are matched by name and signature, not by
	 * interface.
	 */
	private List<Object> mListener=new ArrayList<Object>();
	/**
	 * Shared by every request of every subclass, so each execute or build takes the next id,
	 * starting at 0.
	 */
	protected static int inc_actionid = 0;
	
	protected int actionid;
	
	protected RequestManager.RequestListener requestListener = new RequestManager.RequestListener() {
	

		@Override
		public void onSuccess(String result,String url, int actionId) {
			System.out.println("actionId:" + actionId + ", OnSucess!\n" + result);
			if (!mListener.isEmpty()) {
				try {
					Success(result);
				} catch (Exception e) {
					e.printStackTrace();
					// An exception thrown by a listener or by the parsing is turned into onError,
					// so the error callbacks still run.
					onError("onSuccess error:" + e.getMessage(), getUrl(),
							getActionId());
				}
			}
		}
		// Only methods declared directly on each listener's own class are found, not inherited
		// ones.
		private void Success(String result) throws Exception {
			//consider the instance of method or anonymous method
			for(Object lis : mListener){
				Method[] methods = lis.getClass().getDeclaredMethods();
				for(Method m : methods){
					if(m.getName().equals("onSuccess")){
						m.setAccessible(true);
						Class<?>[] paramTypes = m.getParameterTypes();
						// A listener typed on a generic parameter also declares a bridge method
						// with Object first; skipping it keeps the typed method from being called
						// twice.
						if(paramTypes.length!=3 || paramTypes[0].getName().equals("java.lang.Object"))
							continue;						
						if(paramTypes[0].getName().equals("java.lang.String") 
								&& paramTypes[1].getName().equals("java.lang.String")
								&& paramTypes[2].getName().equals("int") ){
							m.invoke(lis, result, getUrl(), getActionId());
						}
						else if(paramTypes[0].getName().equals("org.json.JSONObject")
								&& paramTypes[1].getName().equals("java.lang.String")
								&& paramTypes[2].getName().equals("int")){
							m.invoke(lis, JsonUtils.parseString(result), getUrl(), getActionId());
						}
						else if(paramTypes[1].getName().equals("java.lang.String") 
								&& paramTypes[2].getName().equals("int")){
							// Any other first parameter type is parsed from the JSON by the parser
							// held in HttpResultManager; a null result becomes an onError call
							// instead.
							Object obj = HttpResultManager.getJsonParser().parser(result, paramTypes[0]);
							if (obj != null) {
								m.invoke(lis, obj, getUrl(),getActionId());
							} else {
								onError("parser result json error",getUrl(),getActionId());
							}
						}
					}
				}
			}
		}
		@Override
		public void onError(String result, String url, int actionId) {
			System.out.println("actionId:" + actionId + ", onError!\n" + result);
			if (!mListener.isEmpty()) {
				try{
					for(Object lis : mListener){
						Method[] methods = lis.getClass().getDeclaredMethods();
						for(Method m : methods){
							if(m.getName().equals("onError")){
								m.setAccessible(true);
								Class<?>[] paramTypes = m.getParameterTypes();
								if(paramTypes.length!=3 )
									continue;
								if(paramTypes[0].getName().equals("java.lang.String") 
										&& paramTypes[1].getName().equals("java.lang.String")
										&& paramTypes[2].getName().equals("int")){
									m.invoke(lis, result, getUrl(), getActionId());
									// Only the first matching onError of each listener is called.
									break;
								}
							}
						}
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onRequest() {
			System.out.println("request send...");
			if (!mListener.isEmpty()) {
				try{
					for(Object lis : mListener){
						Method[] methods = lis.getClass().getDeclaredMethods();
						for(Method m : methods){
							if(m.getName().equals("onStart")){
								m.setAccessible(true);
								Class<?>[] paramTypes = m.getParameterTypes();
								if(paramTypes.length!=2  )
									continue;
								if(paramTypes[0].getName().equals("java.lang.String") 
										&& paramTypes[1].getName().equals("int") ){
									m.invoke(lis, getUrl(), getActionId());
									break;
								}
							}
						}
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
	};
	
	public void execute() {
		actionid = inc_actionid++;
		String url_all = getUrl();
		loadControler = RequestManager.getInstance().get(url_all,
				requestListener, actionid);
		Log.i(TAG, url_all);
	}

	public void cancel() {
		// execute must have run first, since loadControler is only set there.
		loadControler.cancel();
	}

	public int getActionId() {
		return actionid;
	}
	
	public List<Object> getRequestListener() {
		return mListener;
	}

	/**
	 * Replaces all earlier listeners; null entries are skipped, so absent callbacks are allowed.
	 */
	public void setRequestListener(Object ...listener) {
		mListener.clear();
		for(Object item: listener){
			if(item != null)
				mListener.add(item);
		}
	}
    public abstract String getUrl();

}
