package com.bratenor.zhuiju.activity.global;

import android.content.Context;

import com.bratenor.zhuiju.MyApp;
import com.bratenor.zhuiju.commonutil.DensityUtils;

public class AppUtils {

    public static Context getContext() {
        return MyApp.getAppContext();
    }

    public static int dip2px(int dp) {
        return DensityUtils.dip2px(getContext(), dp);
    }

    public static int dp(int dp) {
        return dip2px(dp);
    }

    public static int dpToPx(int dp) {
        return dip2px(dp);
    }
}
