package com.bratenor.zhuiju.activity.mine.share2.util;

class PositiveDismissNamedListener extends PositiveDismissListener {

	PositiveDismissNamedListener(CustomDialog.Builder builder) {
		super(builder);
	}
}
