/*
 * GuideSecondIndexFragment calls onDeviceNotFound, onDeviceFound and onVerifying on a host that is
 * not a GuideListener.
 */
package com.bratenor.zhuiju.activity.initialize;

/**
 * 连接盒子过程中的网络与设备状态回调，由 WifiConnectActivity 实现
 */
public interface ConnectStateListener {

    void onMobileNetwork();

    void onWifiNetwork();

    void onNoNetwork();

    void onDeviceNotFound();

    void onDeviceFound();

    void onVerifying();
}
