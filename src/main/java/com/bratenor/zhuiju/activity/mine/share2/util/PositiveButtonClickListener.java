/*
 * Confirm-button click handler for a custom dialog, keeping the builder that configured the dialog
 * and the dialog that it may close.
 */
package com.bratenor.zhuiju.activity.mine.share2.util;

import android.content.DialogInterface;
import android.view.View;

/** 确定键：先回调监听器，cancelable 时再关闭对话框 */
class PositiveButtonClickListener implements View.OnClickListener {
	final CustomDialog.Builder builder;
	final CustomDialog dialog;

	PositiveButtonClickListener(CustomDialog.Builder builder, CustomDialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// positiveListener is read from the builder at click time and called directly, so it has
		// to be set whenever this listener is attached.
		builder.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
		// When the builder is not cancelable the dialog stays open after the callback.
		if (builder.cancelable) {
			dialog.dismiss();
		}
	}
}
