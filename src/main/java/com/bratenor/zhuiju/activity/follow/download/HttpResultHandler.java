/*
 * Handles a list of storage entries sent as what 0, where the first entry whose type equals sd,
 * ignoring case, is shown by the activity. Other message codes, and lists with no sd entry, change
 * nothing.
 */
package com.bratenor.zhuiju.activity.follow.download;

import android.os.Handler;
import android.os.Message;

import com.bratenor.zhuiju.http.StoreInfoBean;

import java.util.List;

/**
 * 存储信息：显示 SD 卡的容量
 */
class HttpResultHandler extends Handler {
    final DownloadActivity activity;

    HttpResultHandler(DownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            for (StoreInfoBean info : (List<StoreInfoBean>) msg.obj) {
                if ("sd".equalsIgnoreCase(info.getType())) {
                    activity.showStoreInfo(info);
                    break;
                }
            }
        }
    }
}
