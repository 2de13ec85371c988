/*
 * Click listener for the join action. A click calls OtherWifiConfigActivity.submitWifiConfig,
 * which validates the inputs before anything is sent.
 */
package com.bratenor.zhuiju.activity.initialize;

import android.view.View;

class ConfigSaveClickListener implements View.OnClickListener {

final OtherWifiConfigActivity activity;
	
	ConfigSaveClickListener(OtherWifiConfigActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.submitWifiConfig();
	}

}
