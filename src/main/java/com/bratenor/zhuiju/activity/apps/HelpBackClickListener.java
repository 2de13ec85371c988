/*
 * Finishes HelpActivity through ActivityLauncher when the back area is tapped.
 */
package com.bratenor.zhuiju.activity.apps;

import android.view.View;

import com.bratenor.zhuiju.commonutil.ActivityLauncher;

class HelpBackClickListener implements View.OnClickListener {
	final HelpActivity activity;

	HelpBackClickListener(HelpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ActivityLauncher.finish(activity);
	}
}
