/*
 * Callback that WifiBroadcastReceiver calls, with one method for each action it listens to.
 */
package com.bratenor.zhuiju.activity.initialize.receiver;

/**
 * wifi广播的回调：扫描结果、网络变化
 */
public interface WifiBroadcastListener {

    void onWifiScanned();

    void onNetworkChanged();
}
