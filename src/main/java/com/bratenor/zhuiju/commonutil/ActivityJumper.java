/*
 * Static shortcuts that all end in ActivityLauncher.start. jump and startActivity behave the same,
 * and openHelp builds an explicit intent for HelpActivity.
 */
package com.bratenor.zhuiju.commonutil;

import android.app.Activity;
import android.content.Intent;

import com.bratenor.zhuiju.activity.apps.HelpActivity;

public class ActivityJumper {

	public static void jump(Activity activity, Intent intent) {
		ActivityLauncher.start(activity, intent);
	}

	public static void startActivity(Activity activity, Intent intent) {
		ActivityLauncher.start(activity, intent);
	}

	public static void openHelp(Activity activity) {
		ActivityLauncher.start(activity, new Intent(activity, HelpActivity.class));
	}
}
