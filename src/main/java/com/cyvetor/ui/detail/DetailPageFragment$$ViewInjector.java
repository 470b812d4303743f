/*
 * Wires DetailPageFragment to its layout. inject looks up the WebView, the bottom bar, the
 * progress bar and the favorites icon, and stores each in the matching package-private field of
 * the fragment. It routes clicks on the favorites, back, forward, refresh and system-browser views
 * to onBottomMenuClick. reset clears the stored fields again.
 */
package com.cyvetor.ui.detail;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cyvetor.R;

public class DetailPageFragment$$ViewInjector<T extends com.cyvetor.ui.detail.DetailPageFragment>
		implements ButterKnife.Injector<T> {
	@Override
	public void inject(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView fails if the id is absent from the source view, and the description
		// string names what was being bound in that error.
		view = finder.findRequiredView(source, R.id.webview, "field 'mWebView'");
		target.mWebView = finder.castView(view, R.id.webview, "field 'mWebView'");
		view = finder.findRequiredView(source, R.id.browser_bottom,
				"field 'mLayoutBottom'");
		target.mLayoutBottom = finder.castView(view, R.id.browser_bottom,
				"field 'mLayoutBottom'");
		view = finder.findRequiredView(source, R.id.progress, "field 'mProgress'");
		target.mProgress = finder.castView(view, R.id.progress, "field 'mProgress'");
		view = finder.findRequiredView(source, R.id.detail_favorites,
				"field 'mFavorites' and method 'onBottomMenuClick'");
		target.mFavorites = finder.castView(view, R.id.detail_favorites,
				"field 'mFavorites'");
		// DebouncingOnClickListener ignores a click that follows another too quickly, so rapid
		// taps reach the handler once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onBottomMenuClick(p0);
			}
		});
		// The remaining buttons only need click routing, so no field is kept for them.
		view = finder.findRequiredView(source, R.id.browser_back,
				"method 'onBottomMenuClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onBottomMenuClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.browser_forward,
				"method 'onBottomMenuClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onBottomMenuClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.browser_refresh,
				"method 'onBottomMenuClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onBottomMenuClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.browser_system_browser,
				"method 'onBottomMenuClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onBottomMenuClick(p0);
			}
		});
	}

	@Override
	public void reset(T target) {
		target.mWebView = null;
		target.mLayoutBottom = null;
		target.mProgress = null;
		target.mFavorites = null;
	}
}
