/*
 * Guest-mode checkbox handler: it reads the checkbox's new state, disables the fragment's guest
 * switch, and asks the network monitor to set guest mode "ON" or "OFF", with replies going to the
 * fragment's handler.
 */
package com.bratenor.zhuiju.activity.newui;

import android.util.Log;
import android.view.View;
import android.widget.CheckBox;

class NavigationGuestToggleListener implements View.OnClickListener {
    final NavigationDrawerFragment fragment;

    NavigationGuestToggleListener(NavigationDrawerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        boolean isSelected = ((CheckBox) v).isChecked();
        // The two branches differ only in the log text and the "ON"/"OFF" argument.
        if (isSelected) {
            Log.d(NavigationDrawerFragment.TAG, "开启访客功能");
            fragment.guestSwitch.setEnabled(false);
            fragment.networkMonitor.setGuestMode(fragment.handler, null, "ON");
        } else {
            Log.d(NavigationDrawerFragment.TAG, "关闭访客功能");
            fragment.guestSwitch.setEnabled(false);
            fragment.networkMonitor.setGuestMode(fragment.handler, null, "OFF");
        }
    }
}
