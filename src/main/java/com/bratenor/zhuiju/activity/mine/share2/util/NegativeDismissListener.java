package com.bratenor.zhuiju.activity.mine.share2.util;

class NegativeDismissListener extends PositiveDismissListener {

	NegativeDismissListener(CustomDialog.Builder builder) {
		super(builder);
	}
}
