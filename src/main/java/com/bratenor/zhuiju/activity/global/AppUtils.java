/*
 * Converts dp to pixels with the application context's display density, so callers need no Context
 * of their own.
 */
package com.bratenor.zhuiju.activity.global;

import com.bratenor.zhuiju.MyApp;
import com.bratenor.zhuiju.commonutil.DensityUtils;

public class AppUtils {

    public static int dip2px(int dp) {
        return DensityUtils.dip2px(MyApp.getAppContext(), dp);
    }
}
