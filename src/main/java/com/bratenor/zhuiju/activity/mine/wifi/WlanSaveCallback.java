/*
 * Continues the Wi-Fi save after the box replies: success goes to onConfigSaved, and failure shows
 * a timed message in the loading dialog.
 */
package com.bratenor.zhuiju.activity.mine.wifi;

import com.bratenor.zhuiju.activity.global.BoxReplyCallback;

import org.json.JSONObject;

class WlanSaveCallback extends BoxReplyCallback {
    final WifiConfigAcitityNew activity;

    WlanSaveCallback(WifiConfigAcitityNew activity) {
        this.activity = activity;
    }

    @Override
    protected void onReply(boolean ok, JSONObject data) {
        if (ok) {
            // The loading dialog stays open here; WifiConfigHandler changes it after the reload.
            activity.onConfigSaved();
        } else {
            activity.loadingDialog.showTimed(false, "保存失败,请重试");
        }
    }
}
