/*
 * Stores each newly selected page index in the activity's currentPage field. Scroll-progress and
 * scroll-state events are ignored.
 */
package com.bratenor.zhuiju.activity.follow.online;

import android.support.v4.view.ViewPager;

/**
 * Keeps the activity's current page in step with the tabs.
 */
class ClassifyPageChangeListener implements ViewPager.OnPageChangeListener {

    final PlaysClassifyActivity activity;

    ClassifyPageChangeListener(PlaysClassifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.currentPage = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
