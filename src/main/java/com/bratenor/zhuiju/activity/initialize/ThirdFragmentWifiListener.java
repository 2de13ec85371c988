/*
 * Each scan result posts a new WifiRescanRunnable for the fragment's ReconnectTask to
 * reconnectHandler, and the list itself is ignored. The empty connection callbacks leave
 * connection handling to DefaultBroadcastListener.
 */
package com.bratenor.zhuiju.activity.initialize;

import android.net.wifi.ScanResult;

import com.bratenor.zhuiju.activity.initialize.receiver.DefaultBroadcastListener;

import java.util.List;

/**
 * 盒子重载后：每次扫描结果都找一次盒子的wifi，连上后由 DefaultBroadcastListener 回调 fragment
 */
class ThirdFragmentWifiListener extends DefaultBroadcastListener {
    private final GuideThirdIndexFragment fragment;

    ThirdFragmentWifiListener(GuideThirdIndexFragment fragment) {
        super(fragment.getActivity(), fragment);
        this.fragment = fragment;
    }

    @Override
    public void onScanResults(List<ScanResult> scanResults) {
        // resetTask is built in onActivityCreated, so this listener must not receive scans before
        // then.
        fragment.reconnectHandler.post(new WifiRescanRunnable(fragment.resetTask));
    }

    @Override
    public void onWifiConnected() {
    }

    @Override
    public void onWifiDisconnected() {
    }
}
