/*
 * Opens HelpActivity when the problems screen's "帮助" title text is tapped. The application context
 * only names the target component; the activity's startActivity does the launch, so no new-task
 * flag is needed.
 */
package com.bratenor.zhuiju.activity.mine.problems;

import android.content.Intent;
import android.view.View;

import com.bratenor.zhuiju.MyApp;
import com.bratenor.zhuiju.activity.apps.HelpActivity;

class HelpClickListener implements View.OnClickListener {
    final ProblemsActivity activity;

    HelpClickListener(ProblemsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(MyApp.getAppContext(), HelpActivity.class);
        activity.startActivity(intent);
    }
}
