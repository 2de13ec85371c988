/*
 * Handler on the main looper that both starts a storage request and receives its result. check
 * passes this handler to StoreInfoRequest. handleMessage turns message 0, a list of StoreInfoBean,
 * into the status of the first sd entry. Any other message is passed on with its obj cast to
 * String.
 */
package com.bratenor.zhuiju.activity.global.check;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bratenor.zhuiju.http.StoreInfoBean;
import com.bratenor.zhuiju.http.StoreInfoRequest;

import java.util.List;

/**
 * 检查盒子的sd卡，结果交给 StorageCheckCallback
 */
public class StorageChecker extends Handler {

    private final Context context;
    private final StorageCheckCallback callback;

    public StorageChecker(Context context, StorageCheckCallback callback) {
        super(Looper.getMainLooper());
        this.context = context;
        this.callback = callback;
    }

    public void check() {
        StoreInfoRequest.requestStoreInfo(this, context);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            // Default when the list has no entry of type sd, including an empty list.
            String status = "no sd card";
            for (StoreInfoBean bean : (List<StoreInfoBean>) msg.obj) {
                // Type is matched ignoring case, and only the first sd entry counts.
                if ("sd".equalsIgnoreCase(bean.getType())) {
                    status = bean.getStatus();
                    break;
                }
            }
            callback.onStorageChecked(status);
        } else {
            callback.onStorageChecked((String) msg.obj);
        }
    }
}
