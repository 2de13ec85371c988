/*
 * Click handler that ends the guide by calling finishGuide on the fourth page fragment's
 * guideActivity, whichever attached view was clicked.
 */
package com.bratenor.zhuiju.activity.initialize;

import android.view.View;

/**
 * Fragment 第四页点击事件 监听器类
 */
class FourthFragmentClickListener implements View.OnClickListener {
    private final GuideFourthIndexFragment fragment;

    FourthFragmentClickListener(GuideFourthIndexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.guideActivity.finishGuide();
    }
}
