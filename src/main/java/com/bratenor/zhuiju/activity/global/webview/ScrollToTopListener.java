/*
 * Click listener that scrolls the activity's helpWebView back to its top-left corner, (0, 0);
 * WebViewActivity binds it to the go-to-top label.
 */
package com.bratenor.zhuiju.activity.global.webview;

import android.view.View;

class ScrollToTopListener implements View.OnClickListener {

    final WebViewActivity activity;

    ScrollToTopListener(WebViewActivity webViewActivity) {
        this.activity = webViewActivity;
    }

    @Override
    public void onClick(View view) {
        activity.helpWebView.scrollTo(0, 0);
    }
}
