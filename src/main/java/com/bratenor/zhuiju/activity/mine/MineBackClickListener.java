/*
 * Back-button handler for MineFragmentNew. It reads the fragment's callbacks field at click time,
 * not at construction, so a host registered after this listener was created still gets the back
 * event.
 */
package com.bratenor.zhuiju.activity.mine;

import android.view.View;

/**
 * 宿主实现了回调时交给宿主，否则关闭宿主界面
 */
class MineBackClickListener implements View.OnClickListener {
    final MineFragmentNew fragment;

    MineBackClickListener(MineFragmentNew fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.callbacks != null) {
            fragment.callbacks.onCallback();
        } else {
            fragment.getActivity().finish();
        }
    }
}
