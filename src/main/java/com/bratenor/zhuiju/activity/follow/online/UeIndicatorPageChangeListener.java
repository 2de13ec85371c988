package com.bratenor.zhuiju.activity.follow.online;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.bratenor.zhuiju.R;

/**
 * Keeps the indicator dots of PageFragmentNewUE in step with the ViewPager. The selected page's
 * dot turns red and all others turn white. Scroll events are ignored.
 */
class UeIndicatorPageChangeListener implements ViewPager.OnPageChangeListener {

    final PageFragmentNewUE fragment;
    
    UeIndicatorPageChangeListener(PageFragmentNewUE fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Each selection repaints every dot. With four dots and position 2, dot 2 turns red and
        // dots 0, 1 and 3 turn white. A position out of range leaves all the dots white.
        for (int i = 0; i < fragment.indicatorViews.size(); i++) {
            View point = fragment.indicatorViews.get(i);
            if (i == position) {

                point.setBackgroundResource(R.drawable.hot_indecate_point_red);

            } else {
                point.setBackgroundResource(R.drawable.hot_indecate_point_white);
            }

        }
    }

}
