/*
 * Turns one wlan-status reply into a state for NetworkStateService.report. A box that answers OK
 * yields BOX_WIFI or OTHER_NETWORK, depending on whether the phone's Wi-Fi is the box's. Any HTTP
 * failure, non-OK status or parse error yields LOST.
 */
package com.bratenor.zhuiju.service;

import com.bratenor.zhuiju.commonutil.AppUtils;
import com.bratenor.zhuiju.commonutil.WifiFunction;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONObject;

class NetworkStateCallback extends RequestCallBack<String> {
	final NetworkStateService service;

	NetworkStateCallback(NetworkStateService service) {
		this.service = service;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		try {
			JSONObject reply = new JSONObject(responseInfo.result);
			if (!"OK".equals(reply.getJSONObject("status").optString("errorcode"))) {
				service.report(NetworkStateService.STATE_LOST, null);
				return;
			}
			String ssid = reply.getJSONObject("data").optString("ssid");
			// The ssid comes from the box's reply, but whether the phone is on the box's Wi-Fi is
			// checked locally by AppUtils.
			boolean onBoxWifi = AppUtils.isDeviceConnected(WifiFunction.getInstance(), service);
			service.report(onBoxWifi ? NetworkStateService.STATE_BOX_WIFI : NetworkStateService.STATE_OTHER_NETWORK, ssid);
		} catch (Exception e) {
			e.printStackTrace();
			service.report(NetworkStateService.STATE_LOST, null);
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		service.report(NetworkStateService.STATE_LOST, null);
	}
}
