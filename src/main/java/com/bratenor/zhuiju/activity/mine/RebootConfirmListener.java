/*
 * Reboot confirm handler. It shows the activity's loading dialog before calling requestReboot, so
 * RebootCallback has an open dialog to dismiss when the reply arrives.
 */
package com.bratenor.zhuiju.activity.mine;

import android.content.DialogInterface;

class RebootConfirmListener implements DialogInterface.OnClickListener {
    final ShutdownActivity activity;

    RebootConfirmListener(ShutdownActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.loadingDialog.show("正在重启...");
        activity.requestReboot();
    }
}
