/*
 * Closes BaiDuAppSerchActivity through ActivityLauncher when its back area is tapped.
 */
package com.bratenor.zhuiju.activity.apps;

import android.view.View;

import com.bratenor.zhuiju.commonutil.ActivityLauncher;

class SearchBackClickListener implements View.OnClickListener {

		final BaiDuAppSerchActivity activity;

		SearchBackClickListener(BaiDuAppSerchActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			ActivityLauncher.finish(activity);
		}

	}
