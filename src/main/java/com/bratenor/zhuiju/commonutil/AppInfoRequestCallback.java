/*
 * Handles the reply to an AppInfoLoader.fetchData request. On success it refills the loader's
 * appInfos for the given type, persists them and posts MSG_UPDATE. On failure it posts
 * MSG_HIDE_PROGRESS. Both messages carry type in arg1.
 */
package com.bratenor.zhuiju.commonutil;

import android.os.Message;
import android.util.Log;

import com.bratenor.zhuiju.activity.apps.AppsFragment;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class AppInfoRequestCallback extends RequestCallBack<String> {
	final AppInfoLoader owner;
	final String path;
	final int type;

	AppInfoRequestCallback(AppInfoLoader owner, String path, int type) {
		this.owner = owner;
		this.path = path;
		this.type = type;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		Log.d("NetUtils", "" + path.toString());
		Log.d("NetUtils", "onFailure");
		Message message=owner.handler.obtainMessage();
		// arg1 tells the receiver which list, apps (1) or games (0), failed to load.
		message.what=AppsFragment.MSG_HIDE_PROGRESS;
		message.arg1=type;
		owner.handler.sendMessage(message);
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		// Clearing first makes the list hold only this reply, because both parse methods append.
		owner.appInfos.clear();
		// A type other than 0 or 1 parses nothing, yet the empty list is still saved and
		// MSG_UPDATE is still posted.
		if (type == 1) {
			owner.parseApps(responseInfo.result);
		} else if (type == 0) {
			owner.parseGames(responseInfo.result);
		}
		// Runs even when parsing stopped early, so the saved list may hold only the entries read
		// before the error.
		owner.appInfoDao.saveAppInfos(owner.appInfos, type);
		Log.d("NetUtils", type + "_解析完成:" + path.toString());
		Message message=owner.handler.obtainMessage();
		message.what=AppsFragment.MSG_UPDATE;
		message.arg1=type;
		owner.handler.sendMessage(message);
	}

	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		super.onLoading(total, current, isUploading);

	}

	@Override
	public void onCancelled() {
		super.onCancelled();
	}
}
