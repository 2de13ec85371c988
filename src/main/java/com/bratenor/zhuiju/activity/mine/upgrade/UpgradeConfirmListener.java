/*
 * Opens the firmware upgrade screen when the positive button of the new-version dialog is tapped.
 */
package com.bratenor.zhuiju.activity.mine.upgrade;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.bratenor.zhuiju.commonutil.ActivityLauncher;

class UpgradeConfirmListener implements DialogInterface.OnClickListener {
	final Activity activity;

	UpgradeConfirmListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The dialog and which are ignored; the launch uses the activity that built the dialog.
		ActivityLauncher.start(activity, new Intent(activity, FirmwareUpgradeActivityNew.class));
	}
}
