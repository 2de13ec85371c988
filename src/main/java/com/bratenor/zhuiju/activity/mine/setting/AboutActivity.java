/*
 * About screen. onCreate sets the title, the version line and two click targets, and onClick uses
 * the view id to tell them apart. Back closes the screen through ActivityLauncher.finish, and the
 * services row opens ServicesActivity through ActivityLauncher.start.
 */
package com.bratenor.zhuiju.activity.mine.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bratenor.zhuiju.MyApp;
import com.bratenor.zhuiju.R;
import com.bratenor.zhuiju.activity.BaseFragmentActivityUmeng;
import com.bratenor.zhuiju.activity.apps.ServicesActivity;
import com.bratenor.zhuiju.commonutil.ActivityLauncher;
import com.bratenor.zhuiju.commonutil.ApkUtil;

/**
 * 关于：应用名称、版本和免责声明
 */
public class AboutActivity extends BaseFragmentActivityUmeng implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ((TextView) findViewById(R.id.action_title_tv)).setText("关于");
        findViewById(R.id.action_back_title_ll).setOnClickListener(this);
        ((TextView) findViewById(R.id.about_version_tv)).setText(MyApp.appName + " V" + ApkUtil.getAppVersionName(this));
        findViewById(R.id.about_services_rl).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the two views registered in onCreate use this listener. Any other id falls through
        // without effect.
        switch (v.getId()) {
            case R.id.action_back_title_ll:
                ActivityLauncher.finish(this);
                break;
            case R.id.about_services_rl:
                ActivityLauncher.start(this, new Intent(this, ServicesActivity.class));
                break;
        }
    }
}
