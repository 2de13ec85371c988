/*
 * Receives the result of a token request made while loading the online video list. Both outcomes
 * first copy DeviceInfo.getToken() into MyApp.deviceBrand. Success then calls fetchOnlineVideoList
 * again, and failure sends empty message 1 to the fragment's messageHandler.
 */
package com.bratenor.zhuiju.activity.follow.playinfos;

import android.util.Log;

import com.bratenor.zhuiju.MyApp;
import com.bratenor.zhuiju.activity.global.TokenManager.TokenRequestCallback;
import com.bratenor.zhuiju.commonutil.DeviceInfo;

class TokenCallback extends TokenRequestCallback {
	final OnlineVideoListCallback owner;

	TokenCallback(OnlineVideoListCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onTokenSuccess() {
		MyApp.deviceBrand = DeviceInfo.getToken();
		Log.d(PlayVideosFragment.LOG_TAG, "获取token成功");
		owner.fragment.fetchOnlineVideoList(); // 获取到token后再次请求在线视频列表
	}

	@Override
	public void onTokenFailure() {
		MyApp.deviceBrand = DeviceInfo.getToken();
		Log.d(PlayVideosFragment.LOG_TAG, "获取token失败");

		owner.fragment.messageHandler.sendEmptyMessage(1);
	}

}
