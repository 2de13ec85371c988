/*
 * Shutdown confirm handler. It shows the loading dialog before calling requestShutdown, so
 * ShutdownCallback always has an open dialog to dismiss.
 */
package com.bratenor.zhuiju.activity.mine;

import android.content.DialogInterface;

class ShutdownConfirmListener implements DialogInterface.OnClickListener {
    final ShutdownActivity activity;

    ShutdownConfirmListener(ShutdownActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.loadingDialog.show("正在关机...");
        activity.requestShutdown();
    }
}
