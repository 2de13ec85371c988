/*
 * Sits between xUtils and the caller's optional callback. Each event first records its state in
 * the app's APKDownloadInfo, then is forwarded to the callback if one was given. Success and
 * failure both go through finish, which saves state_apk, posts to the handler and broadcasts.
 * Cancellation only records CANCELLED and leaves state_apk unchanged.
 */
package com.bratenor.zhuiju.service;

import android.content.Intent;
import android.os.Handler;

import com.bratenor.zhuiju.MyApp;
import com.bratenor.zhuiju.bean.APKDownloadInfo;
import com.bratenor.zhuiju.bean.AppInfoEntity;
import com.bratenor.zhuiju.dbutil.dao.AppInfoDao;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;

/**
 * 记下载进度和状态，转给界面的回调；结束时保存应用状态（5 已下载，6 失败），
 * 通知界面安装（what 1，arg1 0 成功）并广播"appnoty"
 */
class ApkDownloadCallBack extends RequestCallBack<File> {

	private static final int MSG_INSTALL = 1;

	final AppInfoEntity appInfo;
	final RequestCallBack<File> callback;
	final Handler handler;

	ApkDownloadCallBack(AppInfoEntity appInfo, RequestCallBack<File> callback, Handler handler) {
		this.appInfo = appInfo;
		this.callback = callback;
		this.handler = handler;
	}

	/**
	 * The info is fetched from the entity on each event rather than cached, so the one attached at
	 * that moment is the one updated.
	 */
	private APKDownloadInfo info() {
		return appInfo.getDownloadInfo();
	}

	@Override
	public void onStart() {
		info().setState(HttpHandler.State.STARTED);
		if (callback != null) {
			callback.onStart();
		}
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		info().setState(HttpHandler.State.LOADING);
		info().setFileLength(total);
		// Gives an integer percent. For example, total 2,000,000 and current 500,000 give 25. An
		// unknown length (total 0 or negative) reports 0 instead of dividing by zero.
		info().setProgress(total > 0 ? current * 100 / total : 0);
		if (callback != null) {
			callback.onLoading(total, current, isUploading);
		}
	}

	@Override
	public void onSuccess(ResponseInfo<File> responseInfo) {
		info().setState(HttpHandler.State.SUCCESS);
		// finish runs before the caller's onSuccess, so by the time the callback sees success the
		// row is saved and the install message is queued.
		finish(5);
		if (callback != null) {
			callback.onSuccess(responseInfo);
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		info().setState(HttpHandler.State.FAILURE);
		finish(6);
		if (callback != null) {
			callback.onFailure(error, msg);
		}
	}

	@Override
	public void onCancelled() {
		info().setState(HttpHandler.State.CANCELLED);
		if (callback != null) {
			callback.onCancelled();
		}
	}

	private void finish(int state) {
		appInfo.setState_apk(state);
		try {
			// This updates the full row by id. A failed write is only logged, and the message and
			// broadcast still go out.
			new AppInfoDao(MyApp.getAppContext()).update(appInfo);
		} catch (DbException e) {
			LogUtils.e(e.getMessage(), e);
		}
		// arg1 is 0 for state 5 and 1 for anything else. obj is the entity object itself.
		handler.sendMessage(handler.obtainMessage(MSG_INSTALL, state == 5 ? 0 : 1, 0, appInfo));
		MyApp.getAppContext().sendBroadcast(new Intent("appnoty"));
	}
}
