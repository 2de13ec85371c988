/*
 * Shows the relay state on top and hosts GuideThirdIndexFragment below it. onCreate starts a
 * status check whose codes RelayStateHandler writes into stateView. When the fragment reports
 * success through showFourthGuide, the status is checked again. The other GuideListener callbacks
 * do nothing on this screen.
 */
package com.bratenor.zhuiju.activity.mine.internet;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.bratenor.zhuiju.R;
import com.bratenor.zhuiju.activity.BaseFragmentActivity;
import com.bratenor.zhuiju.activity.initialize.GuideListener;
import com.bratenor.zhuiju.activity.initialize.GuideThirdIndexFragment;

/**
 * 互联网设置：盒子当前的互联网（中继）状态，下面是与引导第三步相同的 GuideThirdIndexFragment，用来让盒子连接上级网络。
 */
public class RelayConfigActivity extends BaseFragmentActivity implements View.OnClickListener, GuideListener {

    /**
     * Given to GuideThirdIndexFragment.newInstance to tell it which screen is hosting it.
     */
    public static final int TYPE_RELAY_CONFIG = 12;

    TextView stateView;
    /**
     * Receives the 1001/1002/1003 codes from InternetStatusChecker and updates stateView.
     */
    Handler stateHandler = new RelayStateHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_relay_config);
        ((TextView) findViewById(R.id.action_title_tv)).setText("互联网设置");
        findViewById(R.id.action_back_title_ll).setOnClickListener(this);
        stateView = (TextView) findViewById(R.id.relay_state_tv);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.relay_config_fl, GuideThirdIndexFragment.newInstance(TYPE_RELAY_CONFIG))
                .commit();
        checkRelayState();
    }

    /**
     * The placeholder text is set before each request, so an old result is cleared. If checks
     * overlap, the reply that arrives last decides the text.
     */
    final void checkRelayState() {
        stateView.setText("正在获取互联网状态...");
        new InternetStatusChecker().checkInternetStatus(stateHandler);
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    /**
     * 盒子已连上所选的网络
     */
    @Override
    public void showFourthGuide() {
        checkRelayState();
    }

    @Override
    public void showFirstGuide() {
    }

    @Override
    public void showSecondGuide() {
    }

    @Override
    public void showThirdGuide() {
    }

    @Override
    public void finishGuide() {
    }

    @Override
    public void showExitConfirm() {
    }
}
