/*
 * Intercepts link navigation in the activity's WebView: it logs the URL and hands it to
 * WebViewActivity.startLoading, which calls loadUrl and shows the progress bar again.
 */
package com.bratenor.zhuiju.activity.global.webview;

import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class UrlOverrideWebViewClient extends WebViewClient {
    final WebViewActivity activity;

    UrlOverrideWebViewClient(WebViewActivity webViewActivity) {
        activity = webViewActivity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Log.d(WebViewActivity.TAG, "shouldOverrideUrlLoading:" + url);
        activity.startLoading(view, url);
        // Returning true tells the WebView not to load the URL itself, because startLoading has
        // already requested it.
        return true;
    }
}
