package com.bratenor.zhuiju.activity.global;

import android.content.Context;

import com.bratenor.zhuiju.MyApp;

public class AppContextHolder {

    public static Context getContext() {
        return MyApp.getAppContext();
    }
}
