/*
 * Shows the page named by the intent extra "url" in a WebView, with a title bar and a progress
 * bar. The BaseActivity hooks split the work. initViews finds the views, and initData reads the
 * URL and finishes the activity when it is missing. bindData applies the WebSettings,
 * initListeners wires the back button and the WebView clients, and loadData starts the load. Links
 * followed in the page stay in this WebView, the page title replaces the bar text, and back steps
 * through history before closing.
 */
package com.yixia.hetun.library.webview;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yixia.base.AppConfig;
import com.yixia.hetun.library.BaseActivity;
import com.yixia.igtv.library.R;

import java.util.Locale;

public class WebActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backButton;
    private TextView titleView;
    private WebView webView;
    private ProgressBar progressBar;

    /**
     * Set once in initData; links followed later do not change it.
     */
    private String url;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void initViews() {
        backButton = (ImageView) findViewById(R.id.bt_back);
        titleView = (TextView) findViewById(R.id.tv_center);
        webView = (WebView) findViewById(R.id.web_view);
        progressBar = (ProgressBar) findViewById(R.id.pgb_webview);
    }

    @Override
    protected boolean initData() {
        url = getIntent().getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            finish();
            return false;
        }
        return true;
    }

    @Override
    protected void bindData() {
        configureWebSettings();
    }

    @Override
    protected void initListeners() {
        backButton.setOnClickListener(this);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                webView.loadUrl(url);
                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                titleView.setText(title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar hides at 100, and any lower value shows it again, so a new navigation
                // after a finished load brings the bar back.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (progressBar.getVisibility() != View.VISIBLE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
            }
        });
    }

    @Override
    protected void loadData() {
        webView.loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        // Back walks the WebView history first. For example, after two followed links it takes two
        // presses to return to the first page and a third to close.
        if (v.getId() == R.id.bt_back) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        }
    }

    // ***** private functions *****

    private void configureWebSettings() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);
        settings.setDisplayZoomControls(false);
        // LOAD_NO_CACHE loads from the network instead of the HTTP cache, while the DOM storage
        // and app cache set below still keep page data.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Web 缓存
        settings.setDomStorageEnabled(true);
        // 8 * 1024 * 1024 bytes is an 8 MiB app cache, stored under the app's cache directory.
        settings.setAppCacheMaxSize(8 * 1024 * 1024);
        settings.setAppCachePath(context.getCacheDir().getAbsolutePath());
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);

        // These two setters exist from API 16 onward; they stop file URLs from reading other files
        // or other origins.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
        }

        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        // Available from API 17 onward; it lets media start without a user tap.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            settings.setMediaPlaybackRequiresUserGesture(false);
        }

        // Appends to the default agent, giving "<default agent> Hetun/<sdkVersion>
        // com.yixia.hetun", which pages can match on.
        String ua = String.format(Locale.CHINA, "%s Hetun/%s %s", settings.getUserAgentString(),
                AppConfig.sdkVersion, "com.yixia.hetun");

        settings.setUserAgentString(ua);
    }
}
