/*
 * Warns about a subnet clash by comparing the device's upstream IP from a RelayInfoBean with
 * MyApp.baseUrl. Only the part before the last dot of each is compared. Code 1 only logs that
 * fetching the station info failed.
 */
package com.bratenor.zhuiju.activity.initialize;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.bratenor.zhuiju.MyApp;
import com.bratenor.zhuiju.activity.mine.internet.bean.RelayInfoBean;
import com.bratenor.zhuiju.commonutil.ToastUtil;

class RelayIpCheckHandler extends Handler {

    final GuideThirdIndexFragment fragment;

    RelayIpCheckHandler(GuideThirdIndexFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Log.d(GuideThirdIndexFragment.TAG, this.getClass().getSimpleName() + "->msg.what" + msg.what);
        switch (msg.what) {
            case 1:
                Log.d(GuideThirdIndexFragment.TAG, "获取wan sta 信息失败");
                break;
            case 0:
                RelayInfoBean bean = (RelayInfoBean) msg.obj;
                if (bean != null) {
                    String ip = bean.getIpAddres();
                    // Everything before the last dot is kept, so an IP of the form x.y.z.20 gives
                    // x.y.z.
                    String ip3Part = ip.substring(0, ip.lastIndexOf("."));
                    String mineIp = MyApp.baseUrl;
                    String mineIp3Part = mineIp.substring(0, mineIp.lastIndexOf(".")).replace("http://", "");
                    Log.d(GuideThirdIndexFragment.TAG, "ip 3part:" + ip3Part);
                    Log.d(GuideThirdIndexFragment.TAG, "mineIp 3part:" + mineIp3Part);
                    // The comparison ignores case. A match only shows a long toast and does not
                    // stop anything else.
                    if (ip3Part.equalsIgnoreCase(mineIp3Part)) {
                        ToastUtil.showLong("网络段冲突，请切换路由器或者修改路由器的网络段");
                    }
                }
                break;

        }
    }
}
