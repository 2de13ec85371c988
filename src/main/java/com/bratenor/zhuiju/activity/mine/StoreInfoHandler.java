/*
 * Sends the storage reply to MineFragmentNew. The progress view is hidden for every message, and
 * for what==0 each entry whose type is "sd" (any case) goes to updateStorageInfo.
 */
package com.bratenor.zhuiju.activity.mine;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.bratenor.zhuiju.http.StoreInfoBean;

import java.util.List;

/**
 * 存储信息的结果：0 为存储列表，显示其中的sd卡；其他为失败
 */
class StoreInfoHandler extends Handler {
    final MineFragmentNew fragment;

    StoreInfoHandler(MineFragmentNew fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // Hidden before checking the code, so a failure also clears the spinner. Apart from that,
        // failures leave the fragment's storage views as they were.
        fragment.storageProgress.setVisibility(View.GONE);
        if (msg.what == 0) {
            for (StoreInfoBean bean : (List<StoreInfoBean>) msg.obj) {
                // Every "sd" entry triggers an update, so if there are two the last one wins. If
                // there are none, nothing is updated.
                if ("sd".equalsIgnoreCase(bean.getType())) {
                    fragment.updateStorageInfo(bean);
                }
            }
        }
    }
}
