/*
 * Finishes each activity recorded in BaseFragmentActivity.openActivities, empties that list, then
 * kills the app's own process.
 */
package com.bratenor.zhuiju.commonutil;

import android.app.Activity;
import android.os.Process;

import com.bratenor.zhuiju.activity.BaseFragmentActivity;

import java.util.ArrayList;

/**
 * 退出应用：关闭所有打开的界面，然后结束进程
 */
public class AppExitHelper {

	public static void exit() {
		// Loops over a copy so the loop does not fail if finishing an activity changes
		// openActivities.
		for (Activity activity : new ArrayList<Activity>(BaseFragmentActivity.openActivities)) {
			activity.finish();
		}
		BaseFragmentActivity.openActivities.clear();
		Process.killProcess(Process.myPid());
	}
}
