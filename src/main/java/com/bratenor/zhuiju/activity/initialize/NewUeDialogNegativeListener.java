/*
 * Dialog button handler that calls GuideActivityForNewUE.enterLauncher, ignoring the dialog and
 * the button index it receives.
 */
package com.bratenor.zhuiju.activity.initialize;

import android.content.DialogInterface;

class NewUeDialogNegativeListener implements DialogInterface.OnClickListener {
    private final GuideActivityForNewUE activity;

    NewUeDialogNegativeListener(GuideActivityForNewUE activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.enterLauncher();
    }
}
