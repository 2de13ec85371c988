/*
 * Process-wide singleton that starts a fresh one-shot request on each registration. Each register
 * call builds a new requester bound to the application context, so no listener is stored here and
 * nothing needs unregistering.
 */
package com.bratenor.zhuiju.activity.global;

import com.bratenor.zhuiju.MyApp;
import com.bratenor.zhuiju.activity.mine.upgrade.FirmwareInfoLoader;

/**
 * 盒子信息的来源：每个登记的监听器收到一次结果，之后不再持有它
 */
public class DeviceEventHub {

    public static final String DEVINFO_PATH = "/index.php/config/sys/sys_get_devinfo";

    private static final DeviceEventHub instance = new DeviceEventHub();

    public static DeviceEventHub getInstance() {
        return instance;
    }

    /**
     * 盒子的设备信息（mac、ssid等）
     */
    public void registerWifiListener(SysInfoRequester.Callback listener) {
        // A null loading text means no waiting dialog is shown for this request.
        new SysInfoRequester(MyApp.getAppContext(), listener).request(null, DEVINFO_PATH);
    }

    /**
     * 盒子的固件版本信息
     */
    public void registerDeviceListener(FirmwareInfoLoader.Callback listener) {
        new FirmwareInfoLoader(MyApp.getAppContext(), listener).load();
    }
}
