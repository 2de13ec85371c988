/*
 * Positive-button handler for the password prompt. It stores the typed password on the chosen
 * network, drops the current connection, replaces the progress dialog and listens for connection
 * broadcasts. It then adds the network and saves its password.
 */
package com.bratenor.zhuiju.activity.initialize;

import android.content.DialogInterface;
import android.net.wifi.WifiConfiguration;
import android.widget.EditText;

import com.bratenor.zhuiju.commonutil.AppUtils;

/**
 * 输入管理密码后连接所选的盒子wifi
 */
class PasswordConfirmListener implements DialogInterface.OnClickListener {
	private final WifiListActivity activity;
	private final EditText passwordEdit;

	PasswordConfirmListener(WifiListActivity activity, EditText passwordEdit) {
		this.activity = activity;
		this.passwordEdit = passwordEdit;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String pwd = passwordEdit.getText().toString();
		activity.currentWifi.setPwd(pwd);
		activity.disconnectCurrentWifi();
		// The old dialog is dismissed before a new one is assigned, so it isn't left showing
		// without a reference.
		activity.dismissProgress();
		activity.progressDialog = activity.createProgressDialog();
		activity.registerConnectReceiver();
		// connectStep is static, so every WifiListActivity instance shares it.
		WifiListActivity.connectStep = 1;
		WifiConfiguration configuration = activity.wifiFunction.CreateWifiInfo(
				activity.currentWifi.getSsid(), pwd, 3);
		activity.wifiFunction.addNetWork(configuration);
		AppUtils.saveWifiConfig(activity.getApplicationContext(),
				activity.currentWifi.getSsid(), pwd, false);
	}
}
