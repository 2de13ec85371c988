package com.bratenor.zhuiju.activity.newui;

import android.view.View;

class NavigationDrawerClickListener implements View.OnClickListener {
    final NavigationDrawerFragment fragment;
    final boolean enabled;

    NavigationDrawerClickListener(NavigationDrawerFragment fragment, boolean enabled) {
        this.fragment = fragment;
        this.enabled = enabled;
    }

    @Override
    public void onClick(View v) {
        if (enabled) {
            fragment.autoCloseOnClick = false;
            fragment.closeDrawer();
            fragment.callbacks.onRefreshRequested();
        } else {
            fragment.closeDrawer();
            fragment.openWifiConnect();
        }
    }
}
