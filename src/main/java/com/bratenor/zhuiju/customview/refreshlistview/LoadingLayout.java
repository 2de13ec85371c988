/*
 * The header or footer strip of the pull-to-refresh view: a small progress spinner next to a hint
 * line. The owner calls pull while dragging, refreshing once released past the threshold, done
 * when finished and reset to restore it. mode chooses between the pull-down and pull-up hint
 * strings.
 */
package com.bratenor.zhuiju.customview.refreshlistview;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 刷新头/尾布局：进度圈加提示文字，文字随拉动状态变化
 */
class LoadingLayout extends LinearLayout {

    private final int mode;
    private final ProgressBar progressBar;
    private final TextView hintText;

    LoadingLayout(Context context, int mode) {
        super(context);
        this.mode = mode;
        setGravity(Gravity.CENTER_HORIZONTAL
                | (mode == PullToRefreshBase.MODE_PULL_DOWN ? Gravity.BOTTOM : Gravity.TOP));
        int height = PullToRefreshBase.dp(context, PullToRefreshBase.HEADER_HEIGHT_DP);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_VERTICAL;
        // At density 2, 60 dp is 120 px, which gives a 20 px gap between the spinner and the text.
        lp.rightMargin = height / 6;
        addView(progressBar, lp);
        hintText = new TextView(context);
        hintText.setGravity(Gravity.CENTER_VERTICAL);
        hintText.setTextColor(0xFF888888);
        // The text is as tall as the refresh threshold, so it fills the strip once the strip is
        // opened to that height.
        addView(hintText, new LayoutParams(LayoutParams.WRAP_CONTENT, height));
        // Passing its own mode always matches, so the spinner starts hidden and the text starts at
        // the not-yet-ready hint.
        reset(mode);
    }

    /** 拉动中：是否已超过可刷新的距离 */
    void pull(boolean ready) {
        // ready switches from the pull hint to the release hint once the drag reaches the
        // threshold.
        if (mode == PullToRefreshBase.MODE_PULL_DOWN) {
            hintText.setText(ready ? RefreshLabels.RELEASE_TO_REFRESH_HINT : RefreshLabels.PULL_DOWN_HINT);
        } else {
            hintText.setText(ready ? RefreshLabels.RELEASE_TO_LOAD_HINT : RefreshLabels.PULL_UP_LOAD_HINT);
        }
    }

    void refreshing() {
        progressBar.setVisibility(VISIBLE);
        hintText.setText(mode == PullToRefreshBase.MODE_PULL_DOWN ? RefreshLabels.REFRESHING_HINT
                : RefreshLabels.LOADING_HINT);
    }

    void done() {
        progressBar.setVisibility(GONE);
        hintText.setText(mode == PullToRefreshBase.MODE_PULL_DOWN ? RefreshLabels.REFRESH_DONE_HINT
                : RefreshLabels.LOAD_DONE_HINT);
    }

    /** 回到初始提示；只有参与了本次拉动(currentMode)的布局需要重置 */
    void reset(int currentMode) {
        // A call carrying another mode is ignored, so the other strip keeps its text.
        if (currentMode == mode) {
            progressBar.setVisibility(GONE);
            pull(false);
        }
    }
}
