/*
 * Thin static wrappers over Context.startActivity and Activity.finish that add no flags, checks or
 * transitions.
 */
package com.bratenor.zhuiju.commonutil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Opens and closes screens.
 */
public class ActivityLauncher {

	public static void start(Context context, Intent intent) {
		context.startActivity(intent);
	}

	public static void finish(Activity activity) {
		activity.finish();
	}
}
