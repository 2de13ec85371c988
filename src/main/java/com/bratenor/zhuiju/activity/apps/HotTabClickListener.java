/*
 * Switches the fragment's ViewPager to the hot page, index 1.
 */
package com.bratenor.zhuiju.activity.apps;

import android.view.View;

class HotTabClickListener implements View.OnClickListener {

		final AppsFragment fragment;

		HotTabClickListener(AppsFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			fragment.viewPager.setCurrentItem(1);
		}
	}
