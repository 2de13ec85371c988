// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: logging tagged with the calling class.
package com.lidroid.xutils.util;

import android.util.Log;

public final class LogUtils {

    private LogUtils() {
    }

    public static void e(String msg, Throwable tr) {
        StackTraceElement caller = new Throwable().getStackTrace()[1];
        String tag = caller.getClassName().substring(caller.getClassName().lastIndexOf('.') + 1);
        Log.e(tag, String.valueOf(msg), tr);
    }
}
