/*
 * Handles a tap on the drawer's device status, using a connected flag that is fixed when the
 * listener is created.
 */
package com.bratenor.zhuiju.activity.newui;

import android.view.View;

class DeviceStateClickListener implements View.OnClickListener {
    final NavigationDrawerFragment fragment;
    final boolean deviceConnected;

    DeviceStateClickListener(NavigationDrawerFragment fragment, boolean deviceConnected) {
        this.fragment = fragment;
        this.deviceConnected = deviceConnected;
    }

    @Override
    public void onClick(View v) {
        if (deviceConnected) {
            // Cleared before closeDrawer, so the flag is already false while the drawer closes.
            fragment.showGuideOnClose = false;
            fragment.closeDrawer();
            fragment.callbacks.onDeviceClicked();
        } else {
            // Without a device the drawer closes and the Wi-Fi connect screen opens instead.
            fragment.closeDrawer();
            fragment.openWifiConnect();
        }
    }
}
