/*
 * Click listener for the cancel area of the Wi-Fi config screen. A click closes
 * OtherWifiConfigActivity through ActivityLauncher.finish and submits nothing.
 */
package com.bratenor.zhuiju.activity.initialize;

import android.view.View;

import com.bratenor.zhuiju.commonutil.ActivityLauncher;

class ConfigBackClickListener implements View.OnClickListener {

	final OtherWifiConfigActivity activity;
	
	ConfigBackClickListener(OtherWifiConfigActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		ActivityLauncher.finish(activity);
	}

}
