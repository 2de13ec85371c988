package com.bratenor.zhuiju.activity.global.webview;

import android.view.View;

import com.bratenor.zhuiju.commonutil.ActivityLauncher;

/**
 * Click handler for the title bar's back area; it passes the activity to ActivityLauncher.finish.
 */
class BackClickListener implements View.OnClickListener {

    final WebViewActivity activity;

    BackClickListener(WebViewActivity webViewActivity) {
        this.activity = webViewActivity;
    }

    @Override
    public void onClick(View view) {
        ActivityLauncher.finish(activity);
    }
}
