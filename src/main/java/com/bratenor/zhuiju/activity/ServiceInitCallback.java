/*
 * Receives a storage status string. Only "no format", in any letter case, makes MainActivity show
 * its invalid-card dialog; any other status does nothing, and so does null.
 */
package com.bratenor.zhuiju.activity;

import com.bratenor.zhuiju.activity.global.check.StorageCheckCallback;

class ServiceInitCallback implements StorageCheckCallback {
    final MainActivity activity;

    ServiceInitCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStorageChecked(String status) {
        if ("no format".equalsIgnoreCase(status)) {
            activity.showInvalidSdCardDialog();
        }
    }
}
