/*
 * Passes scan results to GuideSecondIndexFragment. The two connection callbacks are empty here, so
 * connection handling stays with what DefaultBroadcastListener does with the fragment given to its
 * constructor.
 */
package com.bratenor.zhuiju.activity.initialize;

import android.net.wifi.ScanResult;

import com.bratenor.zhuiju.activity.initialize.receiver.DefaultBroadcastListener;

import java.util.List;

/**
 * 第二步的扫描结果交给 fragment 显示，连上所选的wifi由 DefaultBroadcastListener 回调 fragment
 */
class SecondFragmentWifiListener extends DefaultBroadcastListener {
    private final GuideSecondIndexFragment fragment;

    SecondFragmentWifiListener(GuideSecondIndexFragment fragment) {
        super(fragment.getActivity(), fragment);
        this.fragment = fragment;
    }

    @Override
    public void onScanResults(List<ScanResult> scanResults) {
        fragment.showScanResults(scanResults);
    }

    @Override
    public void onWifiConnected() {
    }

    @Override
    public void onWifiDisconnected() {
    }
}
