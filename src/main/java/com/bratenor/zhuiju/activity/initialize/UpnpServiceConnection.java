/*
 * On connect it accepts only a binder of the expected type, stores it on LoginInitActivity and
 * hands it the activity's registryListener; on disconnect it clears the stored reference.
 */
package com.bratenor.zhuiju.activity.initialize;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

/**
 * 绑定upnp服务后注册设备监听并搜索设备
 */
class UpnpServiceConnection implements ServiceConnection {
    private final LoginInitActivity activity;

    UpnpServiceConnection(LoginInitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Any other binder only logs and returns, leaving upnpService as it was.
        if (!(service instanceof org.fourthline.cling.android.c)) {
            Log.d(LoginInitActivity.TAG, "upnp服务不可用");
            return;
        }
        activity.upnpService = (org.fourthline.cling.android.c) service;
        activity.upnpService.c().a(activity.registryListener);
        activity.upnpService.d().a();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.upnpService = null;
    }
}
