/*
 * Blocking HTTP client for the box, built on HttpURLConnection. request builds the URL from
 * MyApp.baseUrl, the path and the device query parameters, optionally POSTs a UTF-8 body, and
 * reads the whole reply. It accepts the reply only if status.errorcode is OK in any letter case.
 * The guest methods are thin wrappers that pick fields out of an accepted reply. One lazily
 * created instance is shared, and it has no instance fields.
 */
package com.bratenor.zhuiju.request;

import android.util.Log;

import com.bratenor.zhuiju.MyApp;
import com.bratenor.zhuiju.dlna.DeviceParamsHelper;
import com.lidroid.xutils.http.RequestParams;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 盒子的同步请求，只能在子线程里调用
 */
public class BoxApi {

    private static final String TAG = BoxApi.class.getSimpleName();
    private static final String GUEST_INFO_PATH = "/index.php/config/guest/get_guest_info";
    private static final String GUEST_LIST_PATH = "/index.php/config/guest/get_guest_list";
    private static final String GUEST_APPLY_PATH = "/index.php/config/guest/set_guest_apply";
    private static final int TIMEOUT = 5000;

    private static BoxApi instance;

    /**
     * Synchronized so two threads cannot each create their own instance.
     */
    public static synchronized BoxApi getInstance() {
        if (instance == null) {
            instance = new BoxApi();
        }
        return instance;
    }

    /**
     * 访客是否需要授权：needapprove 为 "1" 或 "0"，请求失败为null
     */
    public Map<String, String> getGuestInfo() {
        JSONObject reply = request(GUEST_INFO_PATH, null);
        if (reply == null) {
            return null;
        }
        Map<String, String> info = new HashMap<String, String>();
        // The value is whatever string the box sends; optString yields an empty string if the
        // field is missing.
        info.put("needapprove", reply.optJSONObject("data").optString("needapprove"));
        return info;
    }

    /**
     * 访客列表：approvedcnt、pendingcnt 和以ip为键的 guests，请求失败为null
     */
    public JSONObject getGuestList() {
        JSONObject reply = request(GUEST_LIST_PATH, null);
        return reply == null ? null : reply.optJSONObject("data");
    }

    /**
     * 为本机申请访问授权，盒子从请求参数里得到本机的ip和名称
     */
    public boolean applyGuest() {
        // With no body this is a GET. The reply's data is ignored and only the OK status counts.
        return request(GUEST_APPLY_PATH, null) != null;
    }

    /**
     * GET（body为null）或 POST 一个盒子路径，返回状态为OK的整个回复，否则为null
     */
    public JSONObject request(String path, String body) {
        // RequestParams only collects the device parameters; the request itself goes through
        // HttpURLConnection.
        RequestParams params = new RequestParams();
        DeviceParamsHelper.addDeviceParams(MyApp.getAppContext(), params);
        StringBuilder url = new StringBuilder(MyApp.baseUrl + path);
        char separator = '?';
        try {
            for (NameValuePair pair : params.getQueryStringParams()) {
                url.append(separator).append(pair.getName()).append('=')
                        .append(URLEncoder.encode(pair.getValue(), "UTF-8"));
                separator = '&';
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(url.toString()).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            // A non-null body switches the request to POST; an empty string still POSTs, with zero
            // bytes.
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                OutputStream out = conn.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at end of stream, which ends the loop. With a non-empty buffer it
            // does not return 0.
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            // The whole body is decoded as UTF-8 only after reading finishes. A reply without a
            // status object throws and lands in the catch.
            JSONObject reply = new JSONObject(bytes.toString("UTF-8"));
            // The comparison ignores case, so "ok" or "Ok" also pass.
            if ("OK".equalsIgnoreCase(reply.getJSONObject("status").optString("errorcode"))) {
                return reply;
            }
            Log.d(TAG, path + ":" + reply);
        } catch (Exception e) {
            Log.d(TAG, path + " failed:" + e);
        }
        return null;
    }
}
