/*
 * Calls MainActivity.initServices when a message whose what equals MainActivity.MSG_INIT arrives;
 * every other what is dropped.
 */
package com.bratenor.zhuiju.activity;

import android.os.Handler;
import android.os.Message;

class TabsHandler extends Handler {
    final MainActivity activity;

    TabsHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // 0: 启动服务；其他为启动命令的失败码（CmdUtils.ERROR_CMD_*），不处理
        if (msg.what == MainActivity.MSG_INIT) {
            activity.initServices();
        }
    }
}
