/*
 * Lets the Wi-Fi join flow read the chosen network and the remember-password choice, then report
 * the connection.
 */
package com.bratenor.zhuiju.activity.global.callback;

import com.bratenor.zhuiju.bean.WifiBean;

/**
 * 连接wifi时要连的网络、是否记住密码，以及连上后的回调
 */
public interface WifiConnectCallback {

    WifiBean getWifiBean();

    boolean keepPassword();

    void onConnected();
}
