/*
 * Parses a guest-network reply into Handler codes. The isSetMode flag picks the set of codes: 7 or
 * 8 for set requests, 3 with a NetWorkInfo or 4 for queries. Only an "OK" status that is fully
 * processed returns early. Every other path, a non-OK status or an exception, ends in the failure
 * code.
 */
package com.bratenor.zhuiju.activity.mine.share2.util;

import android.os.Handler;
import android.util.Log;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.bratenor.zhuiju.activity.mine.share2.bean.NetWorkInfo;

import org.json.JSONObject;

class GuestStatusCallback extends RequestCallBack<String> {
	final Handler handler;
	final boolean isSetMode;

	GuestStatusCallback(Handler handler, boolean isSetMode) {
		this.handler = handler;
		this.isSetMode = isSetMode;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		try {
			JSONObject reply = new JSONObject(responseInfo.result);
			// A missing "status" object throws and is caught, then reported as a failure like a
			// non-OK code.
			if ("OK".equals(reply.getJSONObject("status").optString("errorcode"))) {
				if (isSetMode) {
					handler.sendEmptyMessage(7);
				} else {
					// Throws when "data" is missing, so an OK query reply without data still
					// produces 4.
					JSONObject data = reply.getJSONObject("data");
					NetWorkInfo info = new NetWorkInfo();
					info.setmNetWorkStatus(data.optString("mode"));
					info.setmSsid(data.optString("ssid"));
					info.setmPwd(data.optString("key"));
					handler.obtainMessage(3, info).sendToTarget();
				}
				// Without this return, a successful reply would also send the failure code below.
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		handler.sendEmptyMessage(isSetMode ? 8 : 4);
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		Log.d(NetworkStatusMonitor.TAG, "onFailure:" + msg);
		handler.sendEmptyMessage(isSetMode ? 8 : 4);
	}
}
