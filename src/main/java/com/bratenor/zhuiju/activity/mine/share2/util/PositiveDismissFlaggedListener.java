package com.bratenor.zhuiju.activity.mine.share2.util;

class PositiveDismissFlaggedListener extends PositiveDismissListener {

	PositiveDismissFlaggedListener(CustomDialog.Builder builder) {
		super(builder);
	}
}
