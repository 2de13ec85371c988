/*
 * Connects the launcher activity to the network-state service: once bound, it unwraps the binder,
 * stores the service on the activity, registers the activity as its listener and sets
 * serviceBound.
 */
package com.bratenor.zhuiju.activity.newui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.bratenor.zhuiju.service.NetworkStateService;

class LauncherServiceConnection implements ServiceConnection {
    final LauncherActivity activity;

    LauncherServiceConnection(LauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        NetworkStateService.NetworkBinder binder = (NetworkStateService.NetworkBinder) service;
        activity.networkService = binder.getService();
        activity.networkService.setListener(activity);
        activity.serviceBound = true;
    }

    /**
     * Disconnection is ignored, so networkService and serviceBound keep their last values.
     */
    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
