/*
 * Dialog button handler that calls GuideActivityForNewUE.finishGuide, ignoring the dialog and the
 * button index; the negative counterpart calls enterLauncher instead.
 */
package com.bratenor.zhuiju.activity.initialize;

import android.content.DialogInterface;

class NewUeDialogPositiveListener implements DialogInterface.OnClickListener {
    private final GuideActivityForNewUE activity;

    NewUeDialogPositiveListener(GuideActivityForNewUE activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.finishGuide();
    }
}
