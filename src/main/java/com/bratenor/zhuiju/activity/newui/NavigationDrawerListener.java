/*
 * Drawer listener for the navigation fragment that reads and drives the fragment's fields
 * directly. Opening the drawer refreshes the device-state display and spins its icon while Wi-Fi
 * is down. Closing it stops the animation and records in default preferences that the user has
 * seen the drawer. If a guide is pending, closing may also select a drawer position. The
 * fragment's icon, animation, callbacks and guide fields must be set before the drawer is used.
 */
package com.bratenor.zhuiju.activity.newui;

import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.View;

import com.bratenor.zhuiju.commonutil.TokenUtil;

class NavigationDrawerListener implements DrawerLayout.DrawerListener {
        final NavigationDrawerFragment fragment;

        NavigationDrawerListener(NavigationDrawerFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {

        }

        @Override
        public void onDrawerOpened(View drawerView) {
            boolean isWifiConnected = fragment.isWifiConnected();
            // The rotation runs only when an animation exists and Wi-Fi is not connected;
            // updateDeviceState runs in both cases.
            if (fragment.rotateAnimation != null && !isWifiConnected) {
                fragment.deviceStateIcon.startAnimation(fragment.rotateAnimation);
            }
            fragment.updateDeviceState(isWifiConnected);

        }

        @Override
        public void onDrawerClosed(View drawerView) {
            Log.d(NavigationDrawerFragment.TAG, "onDrawerClosed");
            fragment.deviceStateIcon.clearAnimation();
            PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit()
                    .putBoolean("pref_user_learned_drawer", true).apply();
            // A pending WIFI_SETTINGS guide selects position 2 once any token exists; a
            // WIFI_CONNECT guide selects position 3 only if the token is valid. Other codes do
            // nothing.
            if (fragment.showGuideOnClose) {
                switch (fragment.guideRequestCode) {
                    case NavigationDrawerFragment.REQUEST_CODE_WIFI_SETTINGS:
                        if (TokenUtil.hasToken()) {
                            fragment.callbacks.onPositionSelected(2);
                        }
                        break;
                    case NavigationDrawerFragment.REQUEST_CODE_WIFI_CONNECT:
                        if (TokenUtil.isTokenValid()) {
                            fragment.callbacks.onPositionSelected(3);
                        }
                        break;
                    default:
                        break;
                }
            }
        }

        @Override
        public void onDrawerStateChanged(int newState) {
            Log.d(NavigationDrawerFragment.TAG, "onDrawerStateChanged ; newState=" + newState);

        }
    }
