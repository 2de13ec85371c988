/*
 * Click handler that forwards every click, whichever view it came from, to the listener field of
 * the HotRecommendFragment it was built with.
 */
package com.bratenor.zhuiju.activity.newui;

import android.view.View;

/**
 * 搜索栏：由宿主打开搜索页
 */
class SearchClickListener implements View.OnClickListener {

    final HotRecommendFragment fragment;

    SearchClickListener(HotRecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.listener.onSearchClicked();
    }
}
