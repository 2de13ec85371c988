/*
 * Storage reports arrive here as messages. Every check that finds no card posts what 2 back to
 * this same handler. The prompt dialog is therefore always built from this handler's own queue,
 * whichever report triggered it.
 */
package com.bratenor.zhuiju.activity;

import android.os.Handler;
import android.os.Message;

import com.bratenor.zhuiju.activity.mine.share2.util.CustomDialog;
import com.bratenor.zhuiju.http.StoreInfoBean;

import java.util.List;

/**
 * UpdateChecker 的结果：0 存储列表，1 盒子返回的状态；没有SD卡时发 2 提示插卡。
 * 未格式化的卡由 ServiceInitCallback 提示。
 */
class MainStorageHandler extends Handler {
    final MainActivity activity;

    MainStorageHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0: {
                // obj must be a List<StoreInfoBean>. An empty list counts as "no card", and so
                // does each sd entry that reports no card.
                List<StoreInfoBean> list = (List<StoreInfoBean>) msg.obj;
                if (list.size() == 0) {
                    sendEmptyMessage(2);
                }
                for (StoreInfoBean bean : list) {
                    // Only entries of type sd with status "no sd card" count, and both comparisons
                    // ignore case, so "SD" and "No SD Card" also match.
                    if (bean.getType().equalsIgnoreCase("sd") && bean.getStatus().equalsIgnoreCase("no sd card")) {
                        sendEmptyMessage(2);
                    }
                }
                break;
            }
            case 1:
                // The literals come first, so a null obj simply fails both tests instead of
                // throwing.
                if ("no sd card".equalsIgnoreCase((String) msg.obj) || "no storage".equalsIgnoreCase((String) msg.obj)) {
                    sendEmptyMessage(2);
                }
                break;
            case 2:
                // The builder takes the activity as its context, so the dialog is shown over
                // MainActivity.
                CustomDialog.Builder builder = new CustomDialog.Builder(activity);
                builder.setTitle("未检测到SD卡").setMessage("请插入SD卡后使用，否则将无法正常使用APP")
                        .setPositiveButton("我知道了", null).setNegativeButton("", null);
                builder.show();
                break;
        }
    }
}
