/*
 * Interprets storage checks for LauncherActivity and warns about the SD card. Message 0 carries a
 * list of storage entries and message 1 carries a status string. Both resolve to message 2, a
 * no-card dialog, or to message 3, which calls showSdCardError. Follow-up messages are sent
 * through activity.storageHandler, so they come back here only when that field holds this handler.
 */
package com.bratenor.zhuiju.activity.newui;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.bratenor.zhuiju.http.StoreInfoBean;
import com.bratenor.zhuiju.activity.mine.share2.util.CustomDialog;

import java.util.List;

class LauncherStorageHandler extends Handler {
    final LauncherActivity activity;

    LauncherStorageHandler(LauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Log.d(LauncherActivity.TAG, "msg.what" + msg.what);
        switch (msg.what) {
            case 0: {
                // Unchecked cast: msg.obj has to be a List of StoreInfoBean or null.
                List<StoreInfoBean> list = (List<StoreInfoBean>) msg.obj;
                // A null or empty list is handled the same way as a missing card.
                if (list != null && list.size() > 0) {
                    for (StoreInfoBean bean : list) {
                        // Only the first sd entry is examined, and the loop breaks after it
                        // whatever its status; getType and getStatus have to return non-null
                        // values.
                        if (bean.getType().equalsIgnoreCase("sd")) {
                            if (bean.getStatus().equalsIgnoreCase("no sd card")) {
                                activity.storageHandler.sendEmptyMessage(2);
                            } else if (bean.getStatus().equalsIgnoreCase("no format")) {
                                activity.storageHandler.sendEmptyMessage(3);
                            }
                            break;
                        }
                    }
                } else {
                    activity.storageHandler.sendEmptyMessage(2);
                }
                break;
            }

            case 1: {
                String s = (String) msg.obj;
                // Case-insensitive match against two strings; anything else, null included, is
                // ignored.
                if ("no sd card".equalsIgnoreCase(s) || "no storage".equalsIgnoreCase(s)) {
                    activity.storageHandler.sendEmptyMessage(2);
                }
                break;
            }

            case 2:
                CustomDialog.Builder builder = new CustomDialog.Builder(activity);
                builder.setTitle("未检测到SD卡").setMessage("请插入SD卡后使用，否则将无法正常使用APP")
                        .setPositiveButton("我知道了", null).setNegativeButton("", null);
                builder.show();
                // PositiveButtonClickListener reads the builder's cancelable flag at click time,
                // so setting it after show still affects that button.
                builder.setCancelable(false);
                break;
            case 3:
                // The unformatted-card case is handled by the activity itself.
                activity.showSdCardError();
                break;
        }
    }
}
