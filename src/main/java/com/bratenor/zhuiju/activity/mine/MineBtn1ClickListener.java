/*
 * Title-bar click handler bound to a MineFragmentNew. A click on it has no effect.
 */
package com.bratenor.zhuiju.activity.mine;

import android.view.View;

/**
 * 标题栏按钮1，该按钮不显示，点击无操作
 */
class MineBtn1ClickListener implements View.OnClickListener {
    final MineFragmentNew fragment;

    MineBtn1ClickListener(MineFragmentNew fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
    }
}
