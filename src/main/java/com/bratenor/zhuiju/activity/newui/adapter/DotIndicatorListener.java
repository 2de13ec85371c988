/*
 * Recolours a row of indicator dots when a pager changes page. The dot at the selected index gets
 * the red drawable and every other dot the white one, read from the dot list of the
 * HotRecommendAdapter the listener was built with.
 */
package com.bratenor.zhuiju.activity.newui.adapter;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.bratenor.zhuiju.R;

// 监听切换效果
    class DotIndicatorListener implements ViewPager.OnPageChangeListener {
        final HotRecommendAdapter owner;

		DotIndicatorListener(final HotRecommendAdapter hotRecommendAdapter) {
            owner = hotRecommendAdapter;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
        	
            // Dots are matched to pages by list index, so the list must be in page order; a page
            // index past the end of the list leaves every dot white.
            for (int i = 0; i < owner.dotViews.size(); i++) {
                View view = owner.dotViews.get(i);
                if (i == position) {
                    view.setBackgroundResource(R.drawable.hot_indecate_point_red);
                } else {
                    view.setBackgroundResource(R.drawable.hot_indecate_point_white);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

    }
