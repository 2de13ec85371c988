/*
 * run shows the confirmation dialog and sets this object as the positive button's listener. Only
 * that button reaches SettingActivityNew.factoryReset. The negative button gets no listener.
 */
package com.bratenor.zhuiju.activity.mine;

import android.content.DialogInterface;

import com.bratenor.zhuiju.activity.mine.share2.util.CustomDialog;

/** 恢复出厂设置：确认后才发送请求 */
class FactoryResetAction implements Runnable, DialogInterface.OnClickListener {
    final SettingActivityNew activity;

    FactoryResetAction(SettingActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        new CustomDialog.Builder(activity).setTitle("恢复出厂设置")
                .setMessage("将还原所有设置，\n但不会删除任何视频\n(默认密码 12345678)")
                .setPositiveButton("继续", this).setNegativeButton("取消", null).show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is not checked, because this listener is attached only to the positive button.
        activity.factoryReset();
    }
}
