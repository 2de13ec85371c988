package com.bratenor.zhuiju.activity.mine.share2.util;

class NegativeDismissNamedListener extends PositiveDismissListener {

	NegativeDismissNamedListener(CustomDialog.Builder builder) {
		super(builder);
	}
}
