package com.bratenor.zhuiju.commonutil;

import android.view.View;

public class ViewHolder {

	public static <T extends View> T get(View view, int id) {
		return ViewFinder.find(view, id);
	}
}
