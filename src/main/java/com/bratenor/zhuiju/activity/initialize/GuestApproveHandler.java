/*
 * Drives the guest-authorization flow by message code, on the handler's thread. Codes 0 and 2 save
 * the Wi-Fi credentials and open MainActivity. Code 1 starts an authorization request on a
 * background GuestAuthRunnable, and code 3 retries that request unless the activity was cancelled.
 * Code -1, and code 3 after cancelling, go back to WifiConnectActivity. Every path that leaves the
 * screen also finishes GuestApproveActivity.
 */
package com.bratenor.zhuiju.activity.initialize;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.bratenor.zhuiju.activity.MainActivity;
import com.bratenor.zhuiju.commonutil.ActivityLauncher;
import com.bratenor.zhuiju.commonutil.AppUtils;
import com.bratenor.zhuiju.commonutil.ToastUtil;

class GuestApproveHandler extends Handler {
	final GuestApproveActivity activity;
	GuestApproveHandler(GuestApproveActivity activity){
		this.activity=activity;
	}

	@Override
	public void handleMessage(Message msg) {
		Log.d(GuestApproveActivity.TAG, "msg.what:" + msg.what);
		switch (msg.what) {
		case -1:
			ToastUtil.show("网络异常....授权失败,退出重新申请");

			Intent intent = new Intent(activity, WifiConnectActivity.class);
			ActivityLauncher.start(activity, intent);

			activity.finish();
			break;
		case 0:
			Log.d(GuestApproveActivity.TAG, "不需要授权,直接进主界面");
			enterMainScreen();
			break;
		case 1:
			Log.d(GuestApproveActivity.TAG, "需要授权,去申请");
			startAuthRequest();
			break;
		case 2:
			ToastUtil.show("授权成功");
			
			enterMainScreen();
			break;

		// Code 3 loops back into startAuthRequest, so requests keep going until a different code
		// arrives or activity.cancelled becomes true.
		case 3:
			if (!activity.cancelled) {
				startAuthRequest();
			} else {
				ToastUtil.show("退出等待");
				Intent intent1 = new Intent(activity, WifiConnectActivity.class);
				ActivityLauncher.start(activity, intent1);
				activity.finish();
			}
			break;
		default:
			break;
		}
	}
	
	private void startAuthRequest() {
		// Each request gets a new thread, and GuestAuthRunnable is handed this handler when it is
		// built.
		Thread thread = new Thread(new GuestAuthRunnable(this));
		thread.start();
	}


	private void enterMainScreen() {
		AppUtils.saveWifiConfig(
				activity.getApplicationContext(),
				activity.ssid,
				activity.pwd,
				true);

		Intent intent = new Intent(activity, MainActivity.class);
		intent.putExtra("ssid", activity.ssid);
		intent.putExtra("pwd", activity.pwd);
		intent.putExtra("is_guest", activity.isGuest);
		intent.putExtra("get_way_ip", activity.gateIp);
		// NEW_TASK together with CLEAR_TASK makes MainActivity the root of a fresh task, so Back
		// does not return to the setup screens.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		ActivityLauncher.start(activity, intent);
		Log.d(GuestApproveActivity.TAG, GuestApproveActivity.class.getSimpleName() + "-->" + MainActivity.class.getSimpleName());
		activity.finish();
	}

}
