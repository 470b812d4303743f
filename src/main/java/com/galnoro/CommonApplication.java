/*
 * Sets up the shared RequestManager, FileDownloader and ImageCache singletons when the application
 * starts, in that order, passing the Application as their Context.
 */
package com.galnoro;

import android.app.Application;

import com.android.http.RequestManager;
import com.galnoro.cache.ImageCache;
import com.galnoro.downloader.FileDownloader;

public class CommonApplication extends Application {

	/**
	 * @see android.app.Application#onCreate()
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		
		RequestManager.getInstance().init(this);
		FileDownloader.getInstance().init(this);
		ImageCache.getInstance().init(this);
	}

	/**
	 * @see android.app.Application#onTerminate()
	 */
	@Override
	public void onTerminate() {
		super.onTerminate();
	}
}
