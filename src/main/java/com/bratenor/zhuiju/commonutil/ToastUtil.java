/*
 * Every entry point leads to makeToast, which shows the toast at once on the main thread and
 * otherwise posts it to MyApp's main handler.
 */
package com.bratenor.zhuiju.commonutil;

import android.os.Looper;
import android.widget.Toast;

import com.bratenor.zhuiju.MyApp;

/**
 * Toasts on the application context; callable from any thread.
 */
public class ToastUtil {

	private static void makeToast(final String text, final int duration) {
		// Comparing loopers tells whether the caller is on the main thread. Calls from other
		// threads pass the toast to the main thread, where the UI runs.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(MyApp.getAppContext(), text, duration).show();
		} else {
			MyApp.getMainHandler().post(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(MyApp.getAppContext(), text, duration).show();
				}
			});
		}
	}

	public static void show(String text) {
		makeToast(text, Toast.LENGTH_SHORT);
	}

	public static void show(int resId) {
		// The resource string is resolved on the caller's thread, before any posting.
		show(MyApp.getAppContext().getString(resId));
	}

	public static void showLong(String text) {
		makeToast(text, Toast.LENGTH_LONG);
	}
}
