/*
 * Starts the update adapter's downloadPending when the "update all" button is tapped.
 */
package com.bratenor.zhuiju.activity.apps;

import android.view.View;

class UpdateAllClickListener implements View.OnClickListener {

		final AppsFragment fragment;

		UpdateAllClickListener(AppsFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			fragment.updateAdapter.downloadPending();
		}
	}
