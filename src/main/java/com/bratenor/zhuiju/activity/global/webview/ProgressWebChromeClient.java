/*
 * Relays each WebView loading-progress report, 0 to 100, to WebViewActivity.updateProgress, which
 * moves the activity's bar and hides it at 100, then passes the report on to the base
 * WebChromeClient.
 */
package com.bratenor.zhuiju.activity.global.webview;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProgressWebChromeClient extends WebChromeClient {
    final WebViewActivity activity;

    ProgressWebChromeClient(WebViewActivity webViewActivity) {
        this.activity = webViewActivity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        activity.updateProgress(view, newProgress);
        super.onProgressChanged(view, newProgress);
    }
}
