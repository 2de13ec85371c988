/*
 * Dialog button listener that opens the storage plug-in screen from the given activity, with the
 * extra_is_direct_format flag set to true.
 */
package com.bratenor.zhuiju.activity.newui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.bratenor.zhuiju.activity.mine.storage.PlugStorageActivity;
import com.bratenor.zhuiju.commonutil.ActivityLauncher;

public class LauncherStorageDialogListener implements DialogInterface.OnClickListener {
    final Activity activity;

    public LauncherStorageDialogListener(Activity activity) {
        this.activity = activity;
    }

    /**
     * The clicked button (which) is not checked, so every button wired to this listener starts the
     * same screen.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(activity, PlugStorageActivity.class);
        intent.putExtra("extra_is_direct_format", true);
        ActivityLauncher.start(activity, intent);
    }
}
