/*
 * Handler tied to the constructing thread's Looper that holds a MineFragmentNew reference and
 * overrides no message handling.
 */
package com.bratenor.zhuiju.activity.mine;

import android.os.Handler;

class MineFragmentHandler extends Handler {
    final MineFragmentNew fragment;

    MineFragmentHandler(MineFragmentNew fragment) {
        this.fragment = fragment;
    }
}
