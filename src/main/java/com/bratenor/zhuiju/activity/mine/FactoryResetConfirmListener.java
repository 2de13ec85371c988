/*
 * Click handler for a confirm dialog. Whichever button index it receives, it asks the owning
 * MineFragmentNew to run its factory reset.
 */
package com.bratenor.zhuiju.activity.mine;

import android.content.DialogInterface;

class FactoryResetConfirmListener implements DialogInterface.OnClickListener {
    final MineFragmentNew fragment;

    FactoryResetConfirmListener(MineFragmentNew fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.factoryReset();
    }
}
