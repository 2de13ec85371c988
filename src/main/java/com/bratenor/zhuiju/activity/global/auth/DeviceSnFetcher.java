/*
 * Drives device authentication as a chain of steps passed through a SnHandler. It obtains the
 * device sn from the router or from a caller, stamps a pwd time in seconds, then asks the auth
 * server for a token built from sn and pwd. The router and server replies come back through
 * SnRequestCallback and TokenRequestCallback, which only post message codes to the handler. The
 * handler keeps sn, pwd time and token in TokenUtil and calls the DeviceAuthListener. Because the
 * handler binds to the creating thread's Looper, the fetcher must be constructed on a thread that
 * has one.
 */
package com.bratenor.zhuiju.activity.global.auth;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.token.decoder.fun.TokenUtils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.bratenor.zhuiju.MyApp;
import com.bratenor.zhuiju.commonutil.ServerSettings;
import com.bratenor.zhuiju.commonutil.TokenUtil;
import com.bratenor.zhuiju.dlna.DeviceParamsHelper;

import java.util.regex.Pattern;

/**
 *
 * 获取设备sn和凭证
 *
 *
 */
public class DeviceSnFetcher {


    private static final String PRE_AUTH_URL = ServerSettings.AUTH_URL + "//wxbhead/preauth.php";
    private static final String APP_AUTH_URL = ServerSettings.AUTH_URL + "//wxbhead/appauth.php";

    /**
     * 消息
     */
    private static final int MSG_SN = 0;
    /**
     * SnHandler switches on the literal values 0 to 5, and the request callbacks post them as
     * literals, so these numbers must not change.
     */
    private static final int MSG_SN_FAIL = 1;
    private static final int MSG_PWD = 2;
    private static final int MSG_PWD_FAIL = 3;
    private static final int MSG_TOKEN = 4;
    private static final int MSG_TOKEN_FAIL = 5;


    /**
     * Relative path on the router, appended to MyApp.baseUrl.
     */
    public static final String SN_PATH = "/index.php/config/sys/sys_get_sn";//终端设备的sn

    protected static final String TAG = DeviceSnFetcher.class.getSimpleName();

    //已知错误列表
    private static String[] ERROR_CODES = new String[]{"2E0001", "2E0002", "2E0003", "2E0004", "2S0002"};

    Context context;
    /**
     * Created together with the fetcher, so every step, including network replies, is handled on
     * the constructing thread in the order the messages are posted.
     */
    Handler handler = new SnHandler(DeviceSnFetcher.this);
    /**
     * 认证回调
     */
    DeviceAuthListener callback;

    public DeviceSnFetcher(Context context, DeviceAuthListener callback) {
        this.context = context;
        this.callback = callback;
    }


    /**
     * 重试
     */
    public void retrySn() {
        // Starts a new router request; its outcome arrives as message 0 with the sn, or as message
        // 1.
        requestSn();
    }

    /**
     * 异步发送默认sn，已检查是否需获取凭证
     */
    public void sendDefaultSn() {
        Message msg = handler.obtainMessage();
        msg.what = MSG_SN;
        // Fixed fallback sn, the same value setSn substitutes for an empty string.
        msg.obj = "22012344321";
        handler.sendMessage(msg);
    }

    /**
     * 异步发送sn,已检查是否需获取凭证
     *
     * @param sn
     */
    public void setSn(String sn) {
        //清空旧凭证
        TokenUtil.setToken("");
        // The token was just cleared, and the empty token fails isValidToken, so SnHandler goes on
        // to a new pwd time and token even when the sn is unchanged.
        Message msg = handler.obtainMessage();
        msg.what = MSG_SN;
        // Only an exactly empty string gets the fallback.
        msg.obj = "".equals(sn) ? "22012344321" : sn;
        handler.sendMessage(msg);
    }


    /**
     * 发起请求获取sn，用于token验证
     */
    private void requestSn() {

        HttpUtils http = new HttpUtils();
        http.configTimeout(5000);
        http.configSoTimeout(5000);
        http.configHttpCacheSize(0);
        // One retry, 5-second timeouts and a 100 ms cache window; the reply is parsed by
        // SnRequestCallback.
        http.configRequestRetryCount(1);//最多重试一次
        http.configCurrentHttpCacheExpiry(100L);//缓存100毫秒

        RequestParams params = new RequestParams();
        DeviceParamsHelper.addDeviceParams(MyApp.getInstance(),params);

        http.send(HttpRequest.HttpMethod.GET, MyApp.baseUrl + SN_PATH, params, new SnRequestCallback(DeviceSnFetcher.this));

    }

    /**
     * 产生时间戳并发送
     */
    final void sendPwdTime() {
        // Whole seconds, truncated: for example 5,000,999 ms gives 5,000. The value is posted
        // rather than stored directly, so SnHandler saves it in TokenUtil before requestToken
        // reads it back.
        long pwd = (System.currentTimeMillis() / 1000);//当前时间戳（秒）
        Message msg = handler.obtainMessage();
        msg.what = MSG_PWD;
        msg.obj = pwd;
        handler.sendMessage(msg);
    }

    /**
     * 向服务器暗语，获取身份令牌
     */
    final void requestToken() {
        // Reads sn and pwd time back from TokenUtil, so it is only correct after SnHandler has
        // stored both (message 0, then message 2).
        String sn = TokenUtil.getSn();
        String pwd = TokenUtil.getPwdTime() + "";

        // The token library builds authInfo from sn and pwd; the pwd is also sent as its own
        // parameter.
        String authInfo = TokenUtils.authInfoEncode(sn, 1, pwd);

        Log.d(TAG, "pwd:"+pwd);
        Log.d(TAG, "sn:"+sn);


        // Only a 5-second connect timeout is set here; everything else uses the client defaults.
        HttpUtils http = new HttpUtils();
        http.configTimeout(5000);
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("pwd", pwd);
        params.addQueryStringParameter("authInfo", authInfo);

        Log.d(TAG, APP_AUTH_URL);
        // TokenRequestCallback turns the reply into message 4 with the token, or message 5.
        http.send(HttpRequest.HttpMethod.GET, APP_AUTH_URL, params, new TokenRequestCallback(DeviceSnFetcher.this));

    }



    //----------------------------------------------------------------------------------------------


    /**
     * 判断是否符合token格式，是否72位
     * @param token
     * @return
     */
    public static boolean isValidToken(String token) {
        // matches() requires the whole string to be exactly 72 characters of lowercase hex; an
        // uppercase letter, a 71-character string, null or an empty string all give false.
        Pattern p = Pattern.compile("[a-f0-9]{72}");
        boolean valid = (!TextUtils.isEmpty(token) && p.matcher(token).matches());
        return valid;
    }

    /**
     * pwd是否在半天（12小时）内
     * @param pwd 时间戳，秒级
     * @return
     */
    public static boolean isWithinHalfDay(long pwd) {
        // The limit is 60*60*24/2 = 43200 seconds. With pwd 1000 and a current time of 44199, the
        // lag is 43199, which passes; at 44200 it fails. A pwd time of 0 always counts as stale,
        // and a future pwd gives a negative lag, which passes.
        long current = System.currentTimeMillis() / 1000;
        long lag = current - pwd;
        return (lag < (60 * 60 * 24 / 2));//半天(12小时)
    }

    /**
     * 服务返回的错误码是否已知
     * @param errorcode
     * @return
     */
    public static boolean isKnownErrorCode(String errorcode) {
        // Case-insensitive match against the five listed codes, so "2e0001" counts as known; a
        // null code matches none and returns false.
        boolean known = false;
        for (int i = 0; i < ERROR_CODES.length; i++) {
            String error = ERROR_CODES[i];
            if (error.equalsIgnoreCase(errorcode)) {
                known = true;
                break;
            }
        }
        return known;
    }


}
