/*
 * Maps the box's reply to the upgrade request either to
 * FirmwareUpgradeActivityNew.onUpgradeStarted or to a closed loading dialog with a retry toast.
 */
package com.bratenor.zhuiju.activity.mine.upgrade;

import com.bratenor.zhuiju.activity.global.BoxReplyCallback;
import com.bratenor.zhuiju.commonutil.ToastUtil;

import org.json.JSONObject;

class FirmwareUpgradeCallback extends BoxReplyCallback {
    final FirmwareUpgradeActivityNew activity;

    FirmwareUpgradeCallback(FirmwareUpgradeActivityNew activity) {
        this.activity = activity;
    }

    @Override
    protected void onReply(boolean ok, JSONObject data) {
        if (ok) {
            // The success path leaves closing the loading dialog to onUpgradeStarted.
            activity.onUpgradeStarted();
        } else {
            activity.loadingDialog.dismiss();
            ToastUtil.show("升级失败，请重试");
        }
    }
}
