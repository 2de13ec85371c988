/*
 * Click handler that closes ServicesActivity through ActivityLauncher.finish instead of calling
 * finish on the activity directly.
 */
package com.bratenor.zhuiju.activity.apps;

import android.view.View;

import com.bratenor.zhuiju.commonutil.ActivityLauncher;

class ServicesBackClickListener implements View.OnClickListener {

	final ServicesActivity activity;
	
	ServicesBackClickListener(ServicesActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View view) {
		ActivityLauncher.finish(activity);	

	}

}
