/*
 * Fallback dialog button listener. Whatever button index it gets, it dismisses the dialog passed
 * to onClick.
 */
package com.bratenor.zhuiju.activity.mine.share2.util;

import android.content.DialogInterface;

/** 没有传入监听器时按键只关闭对话框 */
class DismissListener implements DialogInterface.OnClickListener {
	final CustomDialog.Builder builder;

	DismissListener(CustomDialog.Builder builder) {
		this.builder = builder;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
