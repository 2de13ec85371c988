/*
 * Hosts GuideSecondIndexFragment for the device-connection step and adapts the title bar to the
 * launch type read from the type extra. Default launches show a help link that opens HelpActivity.
 * TYPE_SWITCH_DEVICE hides that link and shows a switch-device title. Among the
 * ConnectStateListener callbacks, only onDeviceFound acts: it opens LauncherActivity and closes
 * this screen.
 */
package com.bratenor.zhuiju.activity.initialize;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratenor.zhuiju.R;
import com.bratenor.zhuiju.activity.BaseFragmentActivity;
import com.bratenor.zhuiju.activity.apps.HelpActivity;
import com.bratenor.zhuiju.activity.newui.LauncherActivity;
import com.bratenor.zhuiju.commonutil.ActivityLauncher;

public class WifiConnectActivity extends BaseFragmentActivity implements View.OnClickListener, ConnectStateListener {

    private static final String TAG=WifiConnectActivity.class.getSimpleName();

    /**
     * Intent extra key for the launch type. If it is absent, TYPE_DEFAULT is used.
     */
    public static final String EXTRA_TYPE = "type";

    public static final int TYPE_DEFAULT = 10;
    public static final int TYPE_SWITCH_DEVICE = 11;

    private int type;

    private LinearLayout backLayout;
    private TextView centerTitleView;
    private TextView rightTitleView;

	private GuideSecondIndexFragment guideFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wifi_connect);
		// Read before initViews and before the fragment is created, because both depend on it.
		type = getIntent().getIntExtra(EXTRA_TYPE, TYPE_DEFAULT);
		initViews();
		// replace removes any fragment already in wifi_connect_fl, so a recreated activity ends up
		// with one GuideSecondIndexFragment rather than two.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.wifi_connect_fl, GuideSecondIndexFragment.newInstance(type))
				.commit();

	}


    private void initViews() {
        backLayout = (LinearLayout) findViewById(R.id.action_back_title_ll);
        centerTitleView = (TextView) findViewById(R.id.action_center_title_tv);
        rightTitleView = (TextView) findViewById(R.id.action_right_title_tv);
        backLayout.setOnClickListener(this);
        // Any type other than TYPE_SWITCH_DEVICE takes the default layout.
        switch (type) {
            case TYPE_SWITCH_DEVICE:
                centerTitleView.setText("切换设备");
                rightTitleView.setVisibility(View.GONE);
                break;
            case TYPE_DEFAULT:
            default:
                centerTitleView.setText("神器(未连接)");
                rightTitleView.setText("帮助");
                // The help click listener is attached only in this branch, so in switch mode the
                // hidden right title has no listener.
                rightTitleView.setOnClickListener(this);
                break;
        }

    }

    @Override
    public void onClick(View v) {
        // One listener serves both views. Back only finishes, returning to whatever screen
        // launched this one.
        switch (v.getId()) {
            case R.id.action_back_title_ll:
                finish();
                break;
            case R.id.action_right_title_tv:
                ActivityLauncher.start(WifiConnectActivity.this, new Intent(WifiConnectActivity.this, HelpActivity.class));
                break;

            default:
                break;
        }
    }

    @Override
    public void onMobileNetwork() {

    }

    @Override
    public void onWifiNetwork() {

    }

	@Override
	public void onNoNetwork() {

	}

	@Override
	public void onDeviceNotFound() {

	}

	/**
	 * Finishing here means back from the launcher does not return to this screen. CLEAR_TOP
	 * brings back a launcher below this screen instead of stacking a second one.
	 */
	@Override
	public void onDeviceFound() {
        ActivityLauncher.start(WifiConnectActivity.this, new Intent(WifiConnectActivity.this, LauncherActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();

	}

	@Override
	public void onVerifying() {
		
	}

}
