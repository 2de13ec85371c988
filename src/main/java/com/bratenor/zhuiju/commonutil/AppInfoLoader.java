package com.bratenor.zhuiju.commonutil;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.bratenor.zhuiju.MyApp;
import com.bratenor.zhuiju.bean.AppInfoEntity;
import com.bratenor.zhuiju.dbutil.dao.AppInfoDao;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches app or game lists and single app entries from MyApp.baseUrl. Results are reported
 * through a Handler.
 */
public class AppInfoLoader {

	private static final String tag="NetUtils";
	AppInfoDao appInfoDao;
	private Context context;
	List<AppInfoEntity> appInfos;

	Handler handler;

	public AppInfoLoader() {}

	public AppInfoLoader(Handler handler,AppInfoDao appInfoDao, Context con) {
		this.handler=handler;
		this.appInfoDao = appInfoDao;
		this.context = con;
		appInfos = new ArrayList<AppInfoEntity>();
	}

	/**
	 * Asynchronous GET with a 5 s timeout. appUrl must be non-null; a path is put after
	 * MyApp.baseUrl, a full address is used as it is. The outcome arrives through
	 * AppInfoRequestCallback.
	 */
	public void fetchData(String appUrl, final int type) {
		Log.d(tag, "" + appUrl.toString());
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configTimeout(5000);
		RequestParams requestParams = new RequestParams();

		com.bratenor.zhuiju.dlna.DeviceParamsHelper.addDeviceParams(MyApp.getInstance(), requestParams);
		httpUtils.send(HttpRequest.HttpMethod.GET, appUrl.startsWith("http") ? appUrl : MyApp.baseUrl + appUrl, requestParams,
				new AppInfoRequestCallback(this,appUrl, type));
	}

	/**
	 * Results go to appInfos, which AppInfoRequestCallback clears before each reply. A JSONException
	 * or a version code that is not a number stops the loop but keeps the entries already added.
	 */
	final void parseApps(String appinfo) {
		try {
			JSONObject jsonObject1 = new JSONObject(appinfo);
			JSONObject jsonObject2 = jsonObject1.getJSONObject("status");
			String errorcode = jsonObject2.optString("errorcode");
			// The comparison with "OK" is case-sensitive; any other code adds nothing.
			if (errorcode != null && errorcode.equals("OK")) {
				JSONArray jsonArray = jsonObject1.getJSONArray("data");				
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject3 = jsonArray.getJSONObject(i);
					AppInfoEntity appInfoEntity = new AppInfoEntity(jsonObject3
							.optString("name"), jsonObject3
							.optString("versionname"), Integer
							.valueOf(jsonObject3.optString("versioncode"))
							.intValue(), jsonObject3.getInt("size"),
							AppUtils.getServerAddress(context)
									+ jsonObject3.optString("downurl"),AppUtils.getServerAddress(context)
									+ jsonObject3.optString("icon"), 0, 1, jsonObject3
									.optString("pkg"));
					appInfos.add(appInfoEntity);
				}
				Log.d(tag, "解析app,数量：" + jsonArray.length());
				Log.d(tag, "app_listApp数量：" + appInfos.size());
			}
		} catch (JSONException | NumberFormatException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses getString for most fields, so one missing name, version, pkg or downloads field aborts
	 * the rest of the array.
	 */
	final void parseGames(String appinfo) {
		try {
			JSONObject jsonObject1 = new JSONObject(appinfo);
			JSONObject jsonObject2 = jsonObject1.getJSONObject("status");
			String errorcode = jsonObject2.getString("errorcode");
			if (errorcode != null && errorcode.equals("OK")) {
				JSONArray jsonArray = jsonObject1.getJSONArray("data");				
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject3 = jsonArray.getJSONObject(i);
					AppInfoEntity gameInfoEntity = new AppInfoEntity(jsonObject3
							.getString("name"), jsonObject3
							.getString("versionname"), Integer.valueOf(
							jsonObject3.getString("versioncode")).intValue(),
							jsonObject3.getInt("size"), 
							AppUtils.getServerAddress(context)
							+ jsonObject3.optString("downurl"),AppUtils.getServerAddress(context)
							+ jsonObject3.optString("icon"),
							0, 0, jsonObject3.getString("pkg"));
					gameInfoEntity.setDownloads(jsonObject3
							.getString("downloads"));
					appInfos.add(gameInfoEntity);
				}
				Log.d(tag, "解析Game完成,数量" + jsonArray.length());
				Log.d(tag, "app_listApp数量：" + appInfos.size());
			}
		} catch (JSONException | NumberFormatException e1) {
			e1.printStackTrace();
		}
	}
	
	
	
	/**
	 * The result comes back as a Message with what = type and obj = the parsed entity, or null on
	 * failure.
	 */
	public static void fetchAppInfo(String path, int type, Handler handler) {
		Log.d(tag, path.toString() + " type: " + type);
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configTimeout(5000);
		RequestParams requestParams = new RequestParams();
		com.bratenor.zhuiju.dlna.DeviceParamsHelper.addDeviceParams(MyApp.getInstance(), requestParams);

		httpUtils.send(HttpRequest.HttpMethod.GET, MyApp.baseUrl + path, requestParams,
				new AppInfoMessageCallback(handler, type));
	}
	
	/**
	 * Reads only the first element of "data". Any failure, including a missing array, returns
	 * null. URLs are kept as sent, without the server prefix used by parseApps.
	 */
	public static AppInfoEntity parseAppInfo(String result) {
		AppInfoEntity appInfo = null;
		try {
			JSONObject jsonObject1 = new JSONObject(result);
			JSONArray jsonArray = jsonObject1.optJSONArray("data");
			JSONObject jsonObject3 = jsonArray.getJSONObject(0);
			String infos = jsonObject3.optString("infos");
			String name = jsonObject3.optString("name");
			String versionname = jsonObject3.optString("versionname");
			int versioncode = jsonObject3.optInt("versioncode");
			int size = jsonObject3.optInt("size");
			String downurl = jsonObject3.optString("downurl");
			String icon = jsonObject3.optString("icon");
			String pkg = jsonObject3.optString("pkg");
			appInfo = new AppInfoEntity(infos, name, versionname, versioncode,
					size, downurl, icon, 0, 1, pkg);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return appInfo;
	}
}
