/*
 * Adapts the builder's negative listener to a View click. It calls that listener with the built
 * dialog and BUTTON_NEGATIVE first, then dismisses the dialog only if the builder's
 * canceledOnTouchOutside flag is set.
 */
package com.bratenor.zhuiju.activity.mine.share2.util;

import android.content.DialogInterface;
import android.view.View;

/** 取消键：先回调监听器，canceledOnTouchOutside 时再关闭对话框 */
class NegativeButtonClickListener implements View.OnClickListener {
	final CustomDialog.Builder builder;
	final CustomDialog dialog;

	NegativeButtonClickListener(CustomDialog.Builder builder, CustomDialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		builder.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
		if (builder.canceledOnTouchOutside) {
			dialog.dismiss();
		}
	}
}
