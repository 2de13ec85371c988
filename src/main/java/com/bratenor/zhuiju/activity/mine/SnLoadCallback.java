/*
 * Turns two auth outcomes into empty messages on the activity's handler, MSG_SN_SHOWN for
 * onRequestPwd and MSG_SN_ERROR for onAuthFailed. The UI work therefore runs on the handler's
 * thread, not on the thread making the callback.
 */
package com.bratenor.zhuiju.activity.mine;

import com.bratenor.zhuiju.activity.global.auth.AuthCallbackAdapter;

/**
 * 盒子sn的获取结果：sn已保存后显示，失败时显示错误
 */
class SnLoadCallback extends AuthCallbackAdapter {
    final AboutVideoSmartActivity activity;

    SnLoadCallback(AboutVideoSmartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRequestPwd() {
        activity.handler.sendEmptyMessage(AboutVideoSmartActivity.MSG_SN_SHOWN);
    }

    @Override
    public void onAuthFailed() {
        activity.handler.sendEmptyMessage(AboutVideoSmartActivity.MSG_SN_ERROR);
    }
}
