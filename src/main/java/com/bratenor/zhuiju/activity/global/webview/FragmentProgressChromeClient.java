/*
 * Relays each WebView loading-progress report, 0 to 100, to WebViewFragment.updateProgress, which
 * moves the fragment's bar and hides it at 100, then passes the report on to the base
 * WebChromeClient.
 */
package com.bratenor.zhuiju.activity.global.webview;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class FragmentProgressChromeClient extends WebChromeClient {
    final WebViewFragment fragment;

    FragmentProgressChromeClient(WebViewFragment webViewFragment) {
        this.fragment = webViewFragment;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        fragment.updateProgress(view, newProgress);
        super.onProgressChanged(view, newProgress);
    }
}
