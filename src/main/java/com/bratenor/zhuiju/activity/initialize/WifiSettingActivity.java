/*
 * Reads ssid and pwd from the launching intent and saves them through AppUtils.saveWifiConfig with
 * the flag false. It then creates a ConnectHelper that reports to WifiSettingCallback, and asks
 * WifiReloadHelper to send a LAN-type Wi-Fi reload through WifiSettingHandler.
 */
package com.bratenor.zhuiju.activity.initialize;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.bratenor.zhuiju.activity.BaseFragmentActivity;
import com.bratenor.zhuiju.activity.global.connection.ConnectHelper;
import com.bratenor.zhuiju.commonutil.AppUtils;
import com.bratenor.zhuiju.commonutil.ToastUtil;

public class WifiSettingActivity extends BaseFragmentActivity {

	protected static final String  TAG=WifiSettingActivity.class.getSimpleName();
	String ssid;
	String pwd;
	ConnectHelper connectHelper;
    private Handler handler = new WifiSettingHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		ssid = intent.getStringExtra("ssid");
		pwd = intent.getStringExtra("pwd");
		// Both values are required. An empty password also fails this check, so an open network
		// with no password stops here. The return is needed because finish does not end onCreate.
		if (TextUtils.isEmpty(ssid) || TextUtils.isEmpty(pwd)) {
			ToastUtil.showLong("初始化失败，请重试");
			finish();
			return;
		}
		AppUtils.saveWifiConfig(getApplicationContext(), ssid, pwd, false);
		connectHelper = new ConnectHelper(WifiSettingActivity.this, new WifiSettingCallback(this));
		WifiReloadHelper.sendWifiReload(handler, WifiReloadHelper.LAN_TYPE);
	}
}
