/*
 * Brings taps and timeouts from the second guide step back to GuideSecondIndexFragment on the
 * handler's thread.
 */
package com.bratenor.zhuiju.activity.initialize;

import android.os.Handler;
import android.os.Message;

import com.bratenor.zhuiju.bean.WifiBean;
import com.bratenor.zhuiju.commonutil.ToastUtil;

/**
 * 100 点击了某个盒子，400 连接超时
 */
class SecondFragmentHandler extends Handler {
    private final GuideSecondIndexFragment fragment;

    SecondFragmentHandler(GuideSecondIndexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 100:
                // msg.obj must be a WifiBean, or this cast throws ClassCastException.
                fragment.connect((WifiBean) msg.obj);
                break;
            case GuideSecondIndexFragment.MSG_CONNECT_TIMEOUT:
                fragment.loadingDialog.dismiss();
                ToastUtil.show("连接超时，请确认密码后重试");
                break;
        }
    }
}
