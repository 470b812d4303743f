/*
 * Shows a ResultItem's link in an embedded WebView with a bottom bar for back, forward, refresh,
 * favorite and open-in-system-browser. onCreate reads the item from the activity intent and
 * records it in view history. onCreateView first runs initData, which builds the URL with device
 * and debug parameters and sets the title and favorite icon. It then runs initView, which sets up
 * the WebView and loads that URL. The WebViewClient keeps http and https pages inside the WebView
 * and sends other schemes to a matching player or an external app. mCurrentUrl follows each
 * navigation.
 */
package com.cyvetor.ui.detail;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.galnoro.common.commonUtils.basicUtils.StringUtils;
import com.galnoro.common.commonUtils.logUtils.Logs;
import com.galnoro.common.commonUtils.uiUtils.ToastHelper;
import com.cyvetor.DGApplication;
import com.cyvetor.R;
import com.cyvetor.api.AppConfig;
import com.cyvetor.api.bean.Player;
import com.cyvetor.api.bean.ResultItem;
import com.cyvetor.logic.DetailPageLogic;
import com.cyvetor.push.PushMessageHelper;
import com.cyvetor.ui.base.BaseFragment;
import com.cyvetor.utils.PlayerUtils;

public class DetailPageFragment extends BaseFragment {
    private static final String TAG = "DetailPageFragment";
    public static final String BROWSER_KEY = "browser_url";
    /**
     * Initial value of mCurrentUrl; initData replaces it before anything is loaded.
     */
    public static final String DEFAULT = "http://www.baidu.net/";

    private CookieManager cookie;

    @InjectView(R.id.webview)
    WebView mWebView;

    @InjectView(R.id.browser_bottom)
    LinearLayout mLayoutBottom;

    @InjectView(R.id.progress)
    ProgressBar mProgress;

    @InjectView(R.id.detail_favorites)
    ImageView mFavorites;


    private GestureDetector mGestureDetector;

    private int DOUBLE_CLICK_TAG = 1;

    private Animation animBottomIn, animBottomOut;

    private ResultItem resultItem;

    private  DetailPageLogic logic;

    /**
     * Written by initData, shouldOverrideUrlLoading and onPageFinished; read when opening the page
     * in the system browser.
     */
    private String mCurrentUrl = DEFAULT;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //这个必须有，不然不会调用的onCreateOptionsMenu函数
        setHasOptionsMenu(true);

        // Set by UIHelper.startDetailPage under the "item" key; it must be present because
        // initData reads its link and title right away.
        resultItem = getActivity().getIntent().getParcelableExtra("item");
        logic = new DetailPageLogic(getActivity());
        // History is saved each time the fragment is created, including re-creation.
        logic.saveViewHistory(resultItem);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Forwarding the lifecycle lets the WebView pause and resume its page processing along
        // with the fragment.
        mWebView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mWebView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mWebView.destroy();
    }

    /**
     * Back steps through the WebView's own history first. It returns false after going back inside
     * the page and defers to the base class only when no page history is left.
     */
    @Override
    public boolean onBackPressed() {
        boolean activityGoesBack;
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            activityGoesBack = false;
        } else {
            activityGoesBack = super.onBackPressed();
        }
        return activityGoesBack;
    }


    @OnClick({R.id.browser_back, R.id.browser_forward, R.id.browser_refresh, R.id.detail_favorites, R.id.browser_system_browser})
    public void onBottomMenuClick(View v) {
        switch (v.getId()) {
            case R.id.browser_back:
                mWebView.goBack();
                break;
            case R.id.browser_forward:
                mWebView.goForward();
                break;
            case R.id.browser_refresh:
                // true clears disk caches as well, so the reload below fetches the page again
                // instead of reusing cached files.
                mWebView.clearCache(true);
                mWebView.loadUrl(mWebView.getUrl());

                break;
            case R.id.detail_favorites: {
                // favorite returns the item's new state, and the icon is redrawn to match.
                boolean isFavorite = logic.favorite(resultItem);
                favoriteUI(isFavorite);
            }
            break;
            case R.id.browser_system_browser:
                // Any failure to parse or open the current URL, including a missing handler,
                // becomes a toast instead of a crash.
                try {
                    Uri uri = Uri.parse(mCurrentUrl);
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    getActivity().startActivity(it);
                } catch (Exception e) {
                    ToastHelper.toastBottom(getActivity().getApplicationContext(), "网页地址错误");
                }
                break;
        }
    }

    private void favoriteUI(boolean isFavorite){
        if(isFavorite){
            mFavorites.setImageResource(R.drawable.menubar_favorite_s);
        } else {
            mFavorites.setImageResource(R.drawable.menubar_favorite_n);
        }
    }

    public void initView(View view) {
        initWebView();
        mWebView.loadUrl(mCurrentUrl);
    }

    public void initData() {
        // A link whose query is id=5 ends up with id=5&dev_id=X, plus &debug=1 in debug mode; a
        // blank link is kept as it is.
        mCurrentUrl = appendParamsToUrl(resultItem.getLink());
        String title = resultItem.getTitle();
        getActivity().setTitle(title);

        favoriteUI(logic.isFavorite(resultItem));
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_detail_page, container, false);
        ButterKnife.inject(this, rootView);

        // initData must run before initView, or initView would load the default address instead of
        // the item's link.
        initData();
        initView(rootView);
        return rootView;
    }


    protected void onUrlLoading(WebView view, String url) {
        mProgress.setVisibility(View.VISIBLE);
    }

    protected void onUrlFinished(WebView view, String url) {
        //url有可能在webview内部被改变
        mCurrentUrl = url;
        mProgress.setVisibility(View.GONE);
    }

    protected void onWebTitle(WebView view, String title) {
        // The title is read back from the WebView, not taken from the callback. The check skips
        // the update once the fragment is detached or its views are gone.
        if (getActivity() != null && mWebView != null)
            getActivity().setTitle(mWebView.getTitle());
    }

    private void initWebView() {
        // 接受cookie
        cookie = CookieManager.getInstance();
        cookie.setAcceptCookie(true);

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);// 设置支持javascript脚本
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAllowFileAccess(true);// 设置可以访问文件
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setLoadWithOverviewMode(true);

        // setDisplayZoomControls exists from Honeycomb on; it hides the on-screen zoom buttons
        // while pinch zoom stays on.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            webSettings.setPluginState(WebSettings.PluginState.ON);

            webSettings.setDisplayZoomControls(false);
        }


        // These three handlers route page starts and ends, titles, progress and downloads back
        // into this fragment.
        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.setWebChromeClient(new MyWebChromeClient());
        mWebView.setDownloadListener(new MyWebViewDownLoadListener());
    }


    private String appendParamsToUrl(String orignalUrl) {
        if (!StringUtils.isBlank(orignalUrl)) {
            Uri.Builder builder = Uri.parse(orignalUrl).buildUpon();

            builder.appendQueryParameter("dev_id", PushMessageHelper.instance().getDevId());
            if(DGApplication.isDebugMode()) {
                builder.appendQueryParameter("debug", "1");
            }

            orignalUrl = builder.toString();
        }

        return orignalUrl;
    }

    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

            onWebTitle(view, title);
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            super.onReceivedIcon(view, icon);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

            // The progress bar is hidden once loading passes 90%, which can be before
            // onPageFinished arrives.
            if (newProgress > 90) {
                mProgress.setVisibility(View.GONE);
            }
        }
    }

    private class MyWebViewDownLoadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // Downloads are handed to an external app. With the component and selector cleared,
            // the intent is resolved only by its action, category and data.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                intent.setSelector(null);
            }
            startActivity(intent);
        }
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // For http and https the base result is returned so the WebView loads the page itself;
            // every other scheme returns true, so the WebView does not try to load it.
            boolean handled = true;

            Logs.i(TAG, url);
            Uri uri = Uri.parse(url);
            if (uri.getScheme().equalsIgnoreCase("http")
                    || uri.getScheme().equalsIgnoreCase("https")) {
                mCurrentUrl = url;
                onUrlLoading(view, url);
                handled = super.shouldOverrideUrlLoading(view, url);
            } else {
                // Non-web schemes are first looked up as player schemes; a match is played
                // directly.
                Player player = AppConfig.getPlayer(view.getContext(), uri.getScheme());
                if (player != null) {
                    PlayerUtils.play(view.getContext(), uri, player);
                } else {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                            intent.setSelector(null);
                        }
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }

            return handled;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            onUrlFinished(view, url);
        }
    }
}
