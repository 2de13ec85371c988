/*
 * Reruns loadSearchPage, so a tap reloads the page or shows the no-network layout again.
 */
package com.bratenor.zhuiju.activity.apps;

import android.view.View;

class SearchRefreshClickListener implements View.OnClickListener {

		final BaiDuAppSerchActivity activity;

		SearchRefreshClickListener(BaiDuAppSerchActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.loadSearchPage();
			
		}

	}
