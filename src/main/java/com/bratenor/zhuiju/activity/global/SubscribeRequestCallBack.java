/*
 * Finishes a subscribe request sent by PlayApi. Both paths first cancel the loading dialog and
 * then report once to the SubscribeCallback. On success the same PlayBean that was sent is handed
 * back.
 */
package com.bratenor.zhuiju.activity.global;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.bratenor.zhuiju.activity.follow.bean.PlayBean;
import com.bratenor.zhuiju.activity.global.callback.SubscribeCallback;
import com.bratenor.zhuiju.commonutil.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

class SubscribeRequestCallBack extends RequestCallBack<String> {

    private final LoadingDialog dialog;
    private final PlayBean play;
    private final SubscribeCallback callback;

    SubscribeRequestCallBack(LoadingDialog dialog, PlayBean play, SubscribeCallback callback) {
        this.dialog = dialog;
        this.play = play;
        this.callback = callback;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        // Cancelled before parsing, so the dialog closes even when the body cannot be parsed.
        dialog.cancelIfShowing();
        try {
            JSONObject result = new JSONObject(responseInfo.result);
            String code = result.optString("resultcode");
            if ("000000".equals(code)) {
                // The play is returned unchanged, so its subscription flag still shows the state
                // from before the toggle.
                callback.onSuccess(play);
            } else {
                // A non-success code is passed on as received, together with resultinfo; a missing
                // code arrives as an empty string.
                callback.onError(code, result.optString("resultinfo"));
            }
        } catch (JSONException e) {
            callback.onJsonError();
        }
    }

    @Override
    public void onFailure(HttpException e, String msg) {
        dialog.cancelIfShowing();
        callback.onHttpError(e, msg);
    }
}
