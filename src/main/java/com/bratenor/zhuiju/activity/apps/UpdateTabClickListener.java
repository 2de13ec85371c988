/*
 * Switches the fragment's ViewPager to the update page, index 0.
 */
package com.bratenor.zhuiju.activity.apps;

import android.view.View;

class UpdateTabClickListener implements View.OnClickListener {

		final AppsFragment fragment;

		UpdateTabClickListener(AppsFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			fragment.viewPager.setCurrentItem(0);
		}
	}
