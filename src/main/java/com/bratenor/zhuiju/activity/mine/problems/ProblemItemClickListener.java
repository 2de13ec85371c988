/*
 * Opens the tapped problem's help page in WebViewActivity from the problems grid. It takes the
 * bean from the grid's adapter by position and skips entries with an empty name. It passes the
 * name and asset URL as "key_name" and "key_uri", then logs a usage event under the same name.
 */
package com.bratenor.zhuiju.activity.mine.problems;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.bratenor.zhuiju.activity.global.webview.WebViewActivity;
import com.bratenor.zhuiju.activity.mine.bean.ProblemBean;
import com.bratenor.zhuiju.commonutil.ActivityLauncher;
import com.bratenor.zhuiju.commonutil.UmengUtil;

class ProblemItemClickListener implements AdapterView.OnItemClickListener {
    final Activity activity;

    ProblemItemClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition goes through ProblemListAdapter.getItem, so this cast holds only while
        // the grid's adapter serves ProblemBean items.
        ProblemBean problemBean = (ProblemBean) parent.getItemAtPosition(position);
        if (!"".equals(problemBean.getName())) {
            Log.d(ProblemsActivity.TAG, "problem:" + problemBean.toString());
            Intent intent = new Intent(activity, WebViewActivity.class);
            intent.putExtra("key_name", problemBean.getName());
            intent.putExtra("key_uri", problemBean.getUrl());
            ActivityLauncher.start(activity, intent);
            UmengUtil.onProblemClick(activity.getApplicationContext(), problemBean.getName());
        }
    }
}
