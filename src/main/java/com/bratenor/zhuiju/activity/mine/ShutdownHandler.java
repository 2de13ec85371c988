/*
 * Handler tied to the constructing thread's Looper that holds a ShutdownActivity reference and
 * overrides no message handling.
 */
package com.bratenor.zhuiju.activity.mine;

import android.os.Handler;

class ShutdownHandler extends Handler {
    final ShutdownActivity activity;

    ShutdownHandler(ShutdownActivity activity) {
        this.activity = activity;
    }
}
