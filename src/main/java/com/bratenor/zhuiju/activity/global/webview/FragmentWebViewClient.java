/*
 * Intercepts link navigation in the fragment's WebView: it logs the URL and hands it to
 * WebViewFragment.startLoading, which calls loadUrl and shows the progress bar again.
 */
package com.bratenor.zhuiju.activity.global.webview;

import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class FragmentWebViewClient extends WebViewClient {
    final WebViewFragment fragment;

    FragmentWebViewClient(WebViewFragment webViewFragment) {
        fragment = webViewFragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Log.d(WebViewFragment.TAG, "shouldOverrideUrlLoading:" + url);
        fragment.startLoading(view, url);
        // Returning true tells the WebView not to load the URL itself, because startLoading has
        // already requested it.
        return true;
    }
}
