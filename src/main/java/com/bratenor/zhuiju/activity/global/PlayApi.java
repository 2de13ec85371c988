/*
 * Builds cloud requests as a JSON object holding an opcode and the device brand as token. The
 * object is sent as the single "data" query parameter of a GET to APP_REQ_URL. Parsing is left to
 * SubscribeRequestCallBack or PlayListRequestCallBack, which report to the caller's callback.
 * subscribe checks the play and shows the loading dialog before sending; requestPlays sends
 * without any dialog.
 */
package com.bratenor.zhuiju.activity.global;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.bratenor.zhuiju.MyApp;
import com.bratenor.zhuiju.activity.follow.bean.PlayBean;
import com.bratenor.zhuiju.activity.global.callback.PlayListCallback;
import com.bratenor.zhuiju.activity.global.callback.SubscribeCallback;
import com.bratenor.zhuiju.commonutil.LoadingDialog;
import com.bratenor.zhuiju.commonutil.ServerSettings;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 剧集的云端请求：订阅/取消订阅，按条件查询剧集
 */
public class PlayApi {

    static final String APP_REQ_URL = ServerSettings.CLOUD_URL + "/vfs/servlet/AppReqServlet";
    /** 订阅 */
    private static final int OPCODE_SUBSCRIBE = 100005;
    /** 分类筛选 */
    private static final int OPCODE_FILTER = 100024;

    /**
     * Created lazily; getInstance is synchronized, so concurrent first calls still create one
     * instance.
     */
    private static PlayApi instance;

    public static synchronized PlayApi getInstance() {
        if (instance == null) {
            instance = new PlayApi();
        }
        return instance;
    }

    /**
     * 已订阅则取消订阅，否则订阅。成功时回调的是未改动的剧集，由调用者改变其订阅状态
     */
    public void subscribe(LoadingDialog dialog, PlayBean play, SubscribeCallback callback) {
        // A null play is reported through onParamError before any dialog is shown or any request
        // is sent.
        if (play == null) {
            callback.onParamError();
            return;
        }
        JSONObject data = new JSONObject();
        try {
            data.put("opcode", OPCODE_SUBSCRIBE);
            data.put("token", MyApp.deviceBrand);
            data.put("playlistid", play.getPlayid());
            // flag is 2 when the play is already subscribed and 1 otherwise; the play object
            // itself is not changed here.
            data.put("flag", play.isIssubscibe() ? 2 : 1);
        } catch (JSONException e) {
            callback.onJsonError();
            return;
        }
        // Shown only once the request is about to be sent. SubscribeRequestCallBack cancels it on
        // both success and failure.
        dialog.show();
        HttpUtils http = new HttpUtils();
        // With a 100 ms cache expiry, a repeated toggle is not answered from an earlier cached
        // GET. With retry count 0, a failed request is not resent.
        http.configDefaultHttpCacheExpiry(100);
        http.configRequestRetryCount(0);
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("data", data.toString());
        http.send(HttpRequest.HttpMethod.GET, APP_REQ_URL, params, new SubscribeRequestCallBack(dialog, play, callback));
    }

    /**
     * 分类筛选
     *
     * @param category 分类id
     * @param type     1 推荐, 2 热搜, 3 最新
     * @param sort     类型标签序号，0 为全部
     * @param keyword  年份，空为全部
     * @param page     页码，从1开始
     */
    public void requestPlays(int category, int type, int sort, String keyword, int page, int pageSize,
                             PlayListCallback callback) {
        JSONObject data = new JSONObject();
        try {
            data.put("opcode", OPCODE_FILTER);
            data.put("token", MyApp.deviceBrand);
            data.put("category", category);
            data.put("type", type);
            data.put("sort", sort);
            // If keyword is null, JSONObject.put removes the key, so the request then carries no
            // keyword field.
            data.put("keyword", keyword);
            // pagecount carries the page size and pagenum the 1-based page, e.g. page 2 of size 20
            // asks for items 21 to 40.
            data.put("pagecount", pageSize);
            data.put("pagenum", page);
        } catch (JSONException e) {
            callback.onJsonError();
            return;
        }
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("data", data.toString());
        http.send(HttpRequest.HttpMethod.GET, APP_REQ_URL, params, new PlayListRequestCallBack(callback));
    }
}
