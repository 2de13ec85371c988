package com.bratenor.zhuiju.activity.global.dialog;

import android.app.Activity;

import com.bratenor.zhuiju.activity.global.connection.ConnectHelper;

/**
 * 同 ConnectHelper：等待盒子重启后再回调
 */
public class LoadingDialog extends ConnectHelper {

    public LoadingDialog(Activity activity, OperationCallback callback) {
        super(activity, callback);
    }
}
