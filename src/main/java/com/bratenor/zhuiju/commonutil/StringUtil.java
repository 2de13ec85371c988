/*
 * True for null or zero-length text, via TextUtils.isEmpty.
 */
package com.bratenor.zhuiju.commonutil;

import android.text.TextUtils;

public class StringUtil {

	public static boolean isEmpty(CharSequence str) {
		return TextUtils.isEmpty(str);
	}
}
