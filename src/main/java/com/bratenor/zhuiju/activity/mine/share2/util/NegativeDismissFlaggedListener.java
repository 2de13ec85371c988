package com.bratenor.zhuiju.activity.mine.share2.util;

class NegativeDismissFlaggedListener extends PositiveDismissListener {

	NegativeDismissFlaggedListener(CustomDialog.Builder builder) {
		super(builder);
	}
}
