/*
 * Returns brand and model from android.os.Build, joined by a space.
 */
package com.bratenor.zhuiju.activity.player2.util;

import android.os.Build;

public class DeviceBrand {

	public static String getBrand() {
		return Build.BRAND + " " + Build.MODEL;
	}
}
