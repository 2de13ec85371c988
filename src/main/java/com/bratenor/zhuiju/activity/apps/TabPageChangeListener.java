/*
 * Restyles the two tab titles and indicators when the user swipes or taps to another page. It also
 * stores the new index in AppsFragment.currentTab.
 */
package com.bratenor.zhuiju.activity.apps;

import android.graphics.Color;
import android.support.v4.view.ViewPager;

class TabPageChangeListener implements ViewPager.OnPageChangeListener {

		final AppsFragment fragment;

		TabPageChangeListener(AppsFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int index) {
			// Any index other than 0 is treated as the hot page, which fits because the adapter
			// has exactly two pages.
			if (index == 0) {

				fragment.tabIndicators.get(0).setImageResource(fragment.tabIconIds[1]);
				fragment.tabIndicators.get(1).setImageResource(fragment.tabIconIds[0]);
				fragment.tabTitles.get(0).setTextColor(0xff0080ff);
				fragment.tabTitles.get(1).setTextColor(Color.GRAY);
				// Saving the tab here lets onResume and the next setupTabs reopen and style the
				// same page.
				AppsFragment.currentTab = 0;
			} else {
				fragment.tabIndicators.get(1).setImageResource(fragment.tabIconIds[1]);
				fragment.tabIndicators.get(0).setImageResource(fragment.tabIconIds[0]);
				fragment.tabTitles.get(1).setTextColor(0xff0080ff);
				fragment.tabTitles.get(0).setTextColor(Color.GRAY);
				AppsFragment.currentTab = 1;
			}

		}

	}
