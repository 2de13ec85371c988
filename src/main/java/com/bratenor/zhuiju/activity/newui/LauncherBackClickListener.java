/*
 * Hides the given guide layout, closes the launcher activity's teach popup, and records in
 * TokenUtil that the guide should no longer be shown.
 */
package com.bratenor.zhuiju.activity.newui;

import android.view.View;
import android.widget.RelativeLayout;

import com.bratenor.zhuiju.commonutil.TokenUtil;

class LauncherBackClickListener implements View.OnClickListener {
    final LauncherActivity activity;
    final RelativeLayout layout;

    LauncherBackClickListener(LauncherActivity activity, RelativeLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        layout.setVisibility(View.GONE);
        activity.teachPopup.dismiss();
        TokenUtil.setShowGuide(false);
    }
}
