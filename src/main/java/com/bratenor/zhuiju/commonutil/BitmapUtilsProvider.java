/*
 * Keeps one BitmapUtils for the whole process. MyApp creates it on the first request, and every
 * later call returns that same instance.
 */
package com.bratenor.zhuiju.commonutil;

import android.content.Context;

import com.bratenor.zhuiju.MyApp;
import com.lidroid.xutils.BitmapUtils;

/**
 * 共用的图片加载器
 */
public class BitmapUtilsProvider {

	private static BitmapUtils bitmapUtils;

	public static BitmapUtils getBitmapUtils(Context context) {
		if (bitmapUtils == null) {
			bitmapUtils = MyApp.getInstance().createBitmapUtils(null);
		}
		return bitmapUtils;
	}
}
