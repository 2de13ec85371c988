/*
 * Turns InternetStatusChecker codes into stateView text on the handler's thread. Any code other
 * than 1001, 1002 or 1003 leaves the text unchanged.
 */
package com.bratenor.zhuiju.activity.mine.internet;

import android.os.Handler;
import android.os.Message;

import com.bratenor.zhuiju.bean.WifiBean;

/** InternetStatusChecker 的结果：1001 已连接，1002 未连接，1003 获取失败 */
class RelayStateHandler extends Handler {
    final RelayConfigActivity activity;

    RelayStateHandler(RelayConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1001:
                // The cast depends on InternetStatusCallback always sending a WifiBean with 1001.
                activity.stateView.setText("已连接互联网：" + ((WifiBean) msg.obj).getSsid());
                break;
            case 1002:
                activity.stateView.setText("盒子未连接互联网");
                break;
            case 1003:
                activity.stateView.setText("获取互联网状态失败");
                break;
        }
    }
}
