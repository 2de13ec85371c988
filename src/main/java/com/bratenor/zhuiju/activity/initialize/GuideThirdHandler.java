/*
 * Maps message codes posted for GuideThirdIndexFragment onto its refresh state, a device poll, the
 * remote Wi-Fi list and the relay result. Callbacks post here, so fragment fields such as
 * remoteWifis are changed on this handler's looper thread.
 */
package com.bratenor.zhuiju.activity.initialize;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.bratenor.zhuiju.activity.global.DevicePoller;
import com.bratenor.zhuiju.bean.WifiBean;

import java.util.List;

/**
 * 1000 starts device polling, 6000 carries a new list from PullWifiListCallback, 7000 signals a
 * failed fetch, 60011/60021 carry the relay state from RelayConfigCallback.
 */
class GuideThirdHandler extends Handler {

    final GuideThirdIndexFragment fragment;

    GuideThirdHandler(GuideThirdIndexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        Log.d(GuideThirdIndexFragment.TAG, msg.what + "");
        super.handleMessage(msg);
        switch (msg.what) {
            case 1000:
                fragment.setRefreshing(true);
                new DevicePoller().poll(fragment.getActivity(), fragment.pollCallback);
                break;
            case 2000:
                fragment.setRefreshing(true);
                break;
            case 3000:
                // Code 3000 is also reached from inside this handler: from 60011 when relay_state
                // is not 1, and from 60021. It shows a timed message that the box has no internet
                // connection.
                fragment.loadingDialog.showTimed(false, "盒子未连接到互联网");
                fragment.setRefreshing(true);
                break;
            case 6000:
                // Clearing and then calling addAll replaces the contents in place and keeps the
                // same list object. Anything that holds remoteWifis sees the new entries.
                fragment.remoteWifis.clear();
                fragment.remoteWifis.addAll((List<WifiBean>) msg.obj);
                fragment.setRefreshing(true);
                break;
            case 7000:
                // 7000 is the only code that sets refreshing to false. Every other code that
                // touches refreshing sets it to true.
                fragment.setRefreshing(false);
                break;
            case 60011:
                // RelayConfigCallback: state 1 means the device reached the internet.
                if (((WifiBean) msg.obj).getRelay_state() == 1) {
                    fragment.onRelayConnected();
                } else {
                    // Posted rather than handled inline, so the failure message runs on a later
                    // pass through handleMessage.
                    sendEmptyMessage(3000);
                }
                break;
            case 60021:
                sendEmptyMessage(3000);
                break;
        }
    }

}
