package com.bratenor.zhuiju.commonutil;

import android.content.Context;

public class LoadingDialogShow extends LoadingDialog {

	public LoadingDialogShow(Context context) {
		super(context, true);
	}
}
