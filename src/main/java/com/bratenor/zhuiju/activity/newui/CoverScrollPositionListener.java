/*
 * Keeps the fragment's indicator dots, position counters and shown name in step with the carousel
 * position it settles on.
 */
package com.bratenor.zhuiju.activity.newui;

import com.bratenor.zhuiju.customview.coverflow.FeatureCoverFlow;

/**
 * 轮播图停下时点亮对应的圆点并显示剧名
 */
class CoverScrollPositionListener implements FeatureCoverFlow.OnScrollPositionListener {

    final HotRecommendFragment fragment;

    CoverScrollPositionListener(HotRecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolledToPosition(int position) {
        // The old dot is disabled before the new one is enabled, so one dot stays lit; position
        // has to be a valid child index of dotLayout.
        fragment.dotLayout.getChildAt(fragment.selectedDot).setEnabled(false);
        fragment.dotLayout.getChildAt(position).setEnabled(true);
        fragment.selectedDot = position;
        // position and scrollIndex take the same value as selectedDot, so the counters agree.
        fragment.position = position;
        fragment.scrollIndex = position;
        fragment.showPlayName(position);
    }

    @Override
    public void onScrolling() {
    }
}
