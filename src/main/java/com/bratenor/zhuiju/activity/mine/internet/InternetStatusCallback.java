/*
 * Parses the box's station-status reply into Handler codes: 1001 with a WifiBean when connected,
 * 1002 when state is not 1, and 1003 for a non-OK status, a parse error or an HTTP failure. Each
 * code is sent on the given handler.
 */
package com.bratenor.zhuiju.activity.mine.internet;

import android.os.Handler;
import android.util.Log;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.bratenor.zhuiju.bean.WifiBean;

import org.json.JSONObject;

class InternetStatusCallback extends RequestCallBack<String> {
	final Handler handler;

	InternetStatusCallback(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		try {
			JSONObject reply = new JSONObject(responseInfo.result);
			// getJSONObject throws when "status" is missing, so that case reaches the catch and
			// also becomes 1003.
			if (!"OK".equals(reply.getJSONObject("status").optString("errorcode"))) {
				handler.sendEmptyMessage(1003);
				return;
			}
			JSONObject data = reply.getJSONObject("data");
			int state = data.optInt("state");
			// optInt returns 0 for a missing state, so a reply without one is reported as not
			// connected (1002).
			if (state != 1) {
				handler.sendEmptyMessage(1002);
				return;
			}
			// Missing fields fall back to the opt defaults, "" for strings and 0 for ints, instead
			// of failing.
			WifiBean wifiBean = new WifiBean(data.optString("ssid"), data.optString("key"), data.optString("encryption"),
					data.optInt("signal"), data.optInt("channel"), state, data.optString("charset"));
			handler.obtainMessage(1001, wifiBean).sendToTarget();
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(1003);
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		Log.d(InternetStatusChecker.TAG, "onFailure:" + msg);
		handler.sendEmptyMessage(1003);
	}
}
