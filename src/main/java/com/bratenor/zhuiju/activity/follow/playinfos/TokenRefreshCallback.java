/*
 * Completes the one-time token refresh started by OnlineVideoCallback. Both outcomes store the
 * current token in MyApp.deviceBrand. Success then refetches the playlist, and failure sends
 * message 1.
 */
package com.bratenor.zhuiju.activity.follow.playinfos;

import android.util.Log;

import com.bratenor.zhuiju.MyApp;
import com.bratenor.zhuiju.activity.global.auth.AuthCallbackAdapter;
import com.bratenor.zhuiju.commonutil.ToastUtil;
import com.bratenor.zhuiju.commonutil.TokenUtil;

class TokenRefreshCallback extends AuthCallbackAdapter{

	private final OnlineVideoCallback parent;
	TokenRefreshCallback(OnlineVideoCallback parent){
		this.parent = parent;
	}
	@Override
	public void onRequestPwd() {
		MyApp.deviceBrand = TokenUtil.getToken();
		Log.d(PlayVideosFragment.TAG, "获取token成功");
		// The fragment's retry counter stays at 1, so a repeated auth error during this refetch
		// does not trigger another refresh.
		parent.fragment.fetchPlaylistInfo();
	}
	@Override
	public void onAuthFailed() {
		MyApp.deviceBrand = TokenUtil.getToken();
		Log.d(PlayVideosFragment.TAG, "获取token失败");
		ToastUtil.show("获取token失败");
		parent.fragment.handler.sendEmptyMessage(1);
	}
}
