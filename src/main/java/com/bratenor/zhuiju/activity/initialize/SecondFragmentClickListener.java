/*
 * Click handler that calls startScan on GuideSecondIndexFragment for any view it is attached to.
 */
package com.bratenor.zhuiju.activity.initialize;

import android.view.View;

/**
 * 第二个Fragment的点击事件监听器
 */
class SecondFragmentClickListener implements View.OnClickListener {
    private final GuideSecondIndexFragment fragment;

    SecondFragmentClickListener(GuideSecondIndexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startScan();
    }
}
