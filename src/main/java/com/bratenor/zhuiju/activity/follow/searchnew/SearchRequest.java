package com.bratenor.zhuiju.activity.follow.searchnew;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.bratenor.zhuiju.MyApp;
import com.bratenor.zhuiju.commonutil.ServerSettings;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cloud requests of the search screens: opcode, token and the given key/value pairs travel as the
 * "data" query parameter of a GET.
 */
class SearchRequest {
	/** 搜索剧集: keyword, pagecount, pagenum -> rows */
	static final int OPCODE_SEARCH = 100016;
	/** 热门搜索 -> tops */
	static final int OPCODE_HOT = 100017;
	/** 订阅/取消订阅: playlistid, flag 1/2 */
	static final int OPCODE_SUBSCRIBE = 100005;

	static void send(RequestCallBack<String> callback, int opcode, Object... keysAndValues) {
		JSONObject object = new JSONObject();
		try {
			object.put("opcode", opcode);
			object.put("token", MyApp.deviceBrand);
			for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
				object.put((String) keysAndValues[i], keysAndValues[i + 1]);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("data", object.toString());
		new HttpUtils().send(HttpRequest.HttpMethod.GET, ServerSettings.CLOUD_URL + "/vfs/servlet/AppReqServlet",
				params, callback);
	}
}
