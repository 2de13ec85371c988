/*
 * Delivers the outcome of one fetchAppInfo request to a Handler as a message whose what is the
 * caller's type and whose obj is the parsed entity or null.
 */
package com.bratenor.zhuiju.commonutil;

import android.os.Handler;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.bratenor.zhuiju.bean.AppInfoEntity;

final class AppInfoMessageCallback extends RequestCallBack<String> {
	final Handler handler;
	final int type;
	
	AppInfoMessageCallback(Handler handler,int type)
	{
		this.handler=handler;
		this.type=type;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		AppInfoEntity appInfo=AppInfoLoader.parseAppInfo(responseInfo.result);
		// parseAppInfo returns null on a bad reply, so receivers see null both for that and for a
		// network failure.
		handler.sendMessage(handler.obtainMessage(type, appInfo));
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		handler.sendMessage(handler.obtainMessage(type, null));
	}
}
