/*
 * Parses the device's Wi-Fi list reply for GuideThirdIndexFragment. When errorcode is OK, it
 * rebuilds fragment.cachedWifis directly and hands a separate new list to fragment.handler under
 * code 6000. A non-OK code, an HTTP failure or malformed JSON posts 7000 instead.
 */
package com.bratenor.zhuiju.activity.initialize;

import android.os.Message;
import android.util.Log;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.bratenor.zhuiju.bean.WifiBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PullWifiListCallback extends RequestCallBack<String> {

	final GuideThirdIndexFragment fragment;

	PullWifiListCallback(GuideThirdIndexFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		Log.i(GuideThirdIndexFragment.TAG, msg + "**");
		fragment.handler.sendEmptyMessage(7000);
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		String json = responseInfo.result;
		Log.i(GuideThirdIndexFragment.TAG, "pullRelayWifis onsuccess");
		try {
			JSONObject result = new JSONObject(json);
			// getJSONObject throws if status is missing, which lands in the catch and posts 7000.
			JSONObject status = result.getJSONObject("status");
			String code = status.optString("errorcode");
			if ("OK".equals(code)) {
				List<WifiBean> wifis = new ArrayList<WifiBean>();
				JSONArray relayArray = result.getJSONArray("data");
				// Cleared before parsing. If an entry throws partway through, cachedWifis keeps
				// only the entries parsed so far and 7000 is posted.
				fragment.cachedWifis.clear();
				for (int i = 0; i < relayArray.length(); i++) {
					JSONObject jsonObj = relayArray.getJSONObject(i);
					String ssid = jsonObj.optString("ssid");
					String charset = jsonObj.optString("charset");
					String encryption = jsonObj.optString("encryption");
					int signal = jsonObj.optInt("signal");
					int channel = jsonObj.optInt("channel");
					String key = jsonObj.optString("key");
					WifiBean wifi = new WifiBean(ssid, key, encryption, signal,
							channel, 0, charset);

					// A network counts as saved when its key is neither empty nor none, in any
					// letter case. A key of NONE gives false, and a key of abc12345 gives true.
					if (!"none".equalsIgnoreCase(key) && !"".equalsIgnoreCase(key)) {
						wifi.setSaved(true);
					} else {
						wifi.setSaved(false);
					}

					// Any encryption other than NONE, in any letter case, marks the network as
					// protected. A missing field comes back from optString as an empty string,
					// which counts as encrypted.
					if (!wifi.getEncryption().equalsIgnoreCase("NONE")) {
						wifi.setHasEncryption(true);
					} else {
						wifi.setHasEncryption(false);
					}

					wifis.add(wifi);
					// The cache gets its own objects, so changes to the displayed WifiBeans do not
					// reach cachedWifis.
					WifiBean cachedWifi = new WifiBean(ssid, key, encryption,
							signal, channel, 0, charset);
					cachedWifi.setSaved(wifi.isSaved());
					cachedWifi.setHasEncryption(wifi.isHasEncryption());
					fragment.cachedWifis.add(cachedWifi);
				}
				Message message = fragment.handler.obtainMessage();
				message.what = 6000;
				message.obj = wifis;
				fragment.handler.sendMessage(message);

			} else {
				fragment.handler.sendEmptyMessage(7000);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			fragment.handler.sendEmptyMessage(7000);
		}
	}

}
