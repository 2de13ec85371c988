/*
 * Waits 1.5 seconds on the calling thread, then dismisses the dialog and prints any exception the
 * dismiss throws.
 */
package com.bratenor.zhuiju.commonutil;

import android.os.SystemClock;

class DialogDismisser implements Runnable {
	final LoadingDialog dialog;

	DialogDismisser(LoadingDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void run() {
		SystemClock.sleep(1500);
		try {
			dialog.dialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
