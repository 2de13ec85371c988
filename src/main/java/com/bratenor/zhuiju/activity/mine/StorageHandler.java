/*
 * Sends the reply to StorageActivityNew on the handler's thread: what==0 goes to showStorage with
 * msg.obj, and any other code goes to showStorageError.
 */
package com.bratenor.zhuiju.activity.mine;

import android.os.Handler;
import android.os.Message;

import com.bratenor.zhuiju.http.StoreInfoBean;

import java.util.List;

/** 存储信息的结果：0 为存储列表，其他为失败 */
class StorageHandler extends Handler {
    final StorageActivityNew activity;

    StorageHandler(StorageActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            // Unchecked cast. It depends on the sender putting a List<StoreInfoBean> in obj
            // whenever what is 0.
            activity.showStorage((List<StoreInfoBean>) msg.obj);
        } else {
            activity.showStorageError();
        }
    }
}
