/*
 * Fetches app and game lists over HTTP and turns the JSON replies into AppInfoEntity objects.
 * fetchData sends a GET, and its AppInfoRequestCallback clears the shared appInfos list and fills
 * it with parseApps or parseGames. The callback then saves the list through appInfoDao and posts a
 * message to handler. fetchAppInfo and parseAppInfo are static: they carry a single entity to a
 * Handler through AppInfoMessageCallback and use no instance state.
 */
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

public class AppInfoLoader {

	/**
	 * The same literal tag is written out by hand in AppInfoRequestCallback, so its logs and these
	 * appear under one name.
	 */
	private static final String tag="NetUtils";
	AppInfoDao appInfoDao;
	private Context context;
	/**
	 * One list serves every request of this loader: the parse methods append to it and
	 * AppInfoRequestCallback saves it.
	 */
	List<AppInfoEntity> appInfos;

	Handler handler;

	/**
	 * Leaves handler, appInfoDao, context and appInfos null; fetchData and the parse methods
	 * depend on the three-argument constructor.
	 */
	public AppInfoLoader() {}

	public AppInfoLoader(Handler handler,AppInfoDao appInfoDao, Context context) {
		this.handler=handler;
		this.appInfoDao = appInfoDao;
		this.context = context;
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
			JSONObject root = new JSONObject(appinfo);
			JSONObject status = root.getJSONObject("status");
			String errorcode = status.optString("errorcode");
			// optString turns a missing errorcode into "", so any status other than "OK" leaves
			// appInfos as it was and logs nothing.
			if (errorcode != null && errorcode.equals("OK")) {
				JSONArray jsonArray = root.getJSONArray("data");				
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject item = jsonArray.getJSONObject(i);
					// Download and icon addresses are AppUtils.getServerAddress plus the reply's
					// value, so a missing downurl leaves only the server address. versioncode
					// arrives as a string and is parsed, and size uses getInt, which throws when
					// the field is absent.
					AppInfoEntity appInfoEntity = new AppInfoEntity(item
							.optString("name"), item
							.optString("versionname"), Integer
							.valueOf(item.optString("versioncode"))
							.intValue(), item.getInt("size"),
							AppUtils.getServerAddress(context)
									+ item.optString("downurl"),AppUtils.getServerAddress(context)
									+ item.optString("icon"), 0, 1, item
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
	 * Follows parseApps, but reads errorcode, name, versionname, versioncode and pkg with
	 * getString, so a missing field ends the loop with a JSONException. Each entry also needs a
	 * downloads field and is built with 0 rather than 1 as its eighth argument.
	 */
	final void parseGames(String appinfo) {
		try {
			JSONObject root = new JSONObject(appinfo);
			JSONObject status = root.getJSONObject("status");
			String errorcode = status.getString("errorcode");
			if (errorcode != null && errorcode.equals("OK")) {
				JSONArray jsonArray = root.getJSONArray("data");				
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject item = jsonArray.getJSONObject(i);
					AppInfoEntity gameInfoEntity = new AppInfoEntity(item
							.getString("name"), item
							.getString("versionname"), Integer.valueOf(
							item.getString("versioncode")).intValue(),
							item.getInt("size"), 
							AppUtils.getServerAddress(context)
							+ item.optString("downurl"),AppUtils.getServerAddress(context)
							+ item.optString("icon"),
							0, 0, item.getString("pkg"));
					gameInfoEntity.setDownloads(item
							.getString("downloads"));
					appInfos.add(gameInfoEntity);
				}
				Log.d(tag, "解析Game完成,数量" + jsonArray.length());
				Log.d(tag, "app_listApp数量：" + appInfos.size());
			}
		} catch (JSONException | NumberFormatException e) {
			e.printStackTrace();
		}
	}
	
	
	
	/**
	 * Unlike fetchData, path is always put after MyApp.baseUrl with no check for a full address,
	 * and the result goes to handler rather than to appInfos.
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
	 * Reads only the first element of data and ignores status. A missing data array (a null
	 * dereference) or an empty one lands in the catch, and null is returned.
	 */
	public static AppInfoEntity parseAppInfo(String result) {
		AppInfoEntity appInfo = null;
		try {
			JSONObject root = new JSONObject(result);
			JSONArray jsonArray = root.optJSONArray("data");
			JSONObject item = jsonArray.getJSONObject(0);
			String infos = item.optString("infos");
			String name = item.optString("name");
			String versionname = item.optString("versionname");
			// optInt yields 0 for a missing or non-numeric versioncode or size.
			int versioncode = item.optInt("versioncode");
			int size = item.optInt("size");
			String downurl = item.optString("downurl");
			String icon = item.optString("icon");
			String pkg = item.optString("pkg");
			// This constructor takes infos first, and downurl and icon are stored as received,
			// without the server prefix that parseApps adds.
			appInfo = new AppInfoEntity(infos, name, versionname, versioncode,
					size, downurl, icon, 0, 1, pkg);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return appInfo;
	}
}
