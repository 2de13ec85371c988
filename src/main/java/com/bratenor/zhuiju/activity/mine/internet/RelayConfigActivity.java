package com.bratenor.zhuiju.activity.mine.internet;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bratenor.zhuiju.R;
import com.bratenor.zhuiju.activity.BaseFragmentActivity;
import com.bratenor.zhuiju.activity.initialize.GuideThirdIndexFragment;

/**
 * 互联网设置：盒子连接上级网络（中继）。内容与引导第三步相同，是 GuideThirdIndexFragment。
 */
public class RelayConfigActivity extends BaseFragmentActivity implements View.OnClickListener {

    public static final int TYPE_RELAY_CONFIG = 12;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_relay_config);
        ((TextView) findViewById(R.id.action_title_tv)).setText("互联网设置");
        findViewById(R.id.action_back_title_ll).setOnClickListener(this);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.relay_config_fl, GuideThirdIndexFragment.newInstance(TYPE_RELAY_CONFIG))
                .commit();
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
