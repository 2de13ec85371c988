package com.bratenor.zhuiju.activity.follow.online;

import android.os.Message;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.bratenor.zhuiju.activity.follow.bean.PlayBeanParser;
import com.bratenor.zhuiju.activity.global.auth.DeviceSnFetcher;
import com.bratenor.zhuiju.bean.PlayGroup;
import com.bratenor.zhuiju.commonutil.ToastUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles the HTTP response for the fragment's play groups and reports the result through
 * fragment.handler. A success code turns the rows into PlayGroup objects, sent as message 3. A
 * known error code, while fragment.tokenRetryCount is below 1, hands the retry to DeviceSnFetcher
 * with a GroupTokenRetryCallback. Other codes only show a toast and send no message. A network
 * failure sends -1 and a parse exception sends 4.
 */
class PlayGroupCallback extends RequestCallBack<String> {
    
    final PageFragmentNew fragment;

    PlayGroupCallback(PageFragmentNew fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        fragment.handler.sendEmptyMessage(-1);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        try {

            String json = responseInfo.result;

            JSONObject jsonObj = new JSONObject(json);
            // optString returns an empty string for a missing key, so both values here are
            // non-null.
            String resultcode = jsonObj.optString("resultcode");
            String errorInfo = jsonObj.optString("resultinfo");

            // Once a retry has raised tokenRetryCount to 1, a later known error code skips the
            // retry and falls through to the toast branch.
            if ("000000".equals(resultcode)) {
                // 成功获取列表
                JSONArray array = jsonObj.getJSONArray("rows");
                List<PlayGroup> groups = PlayBeanParser.parsePlayGroups(array);

                Message msg = fragment.handler.obtainMessage();
                msg.what = 3;
                msg.obj = groups;
                fragment.handler.sendMessage(msg);
                return;

            } else if (DeviceSnFetcher.isKnownErrorCode(resultcode) && fragment.tokenRetryCount < 1) {
                // 发送默认sn再次请求
                (new DeviceSnFetcher(fragment.getActivity(), new GroupTokenRetryCallback(this)))
                        .sendDefaultSn();
                // The retry runs only while tokenRetryCount is below 1. The retry callback sends the
                // outcome.
                return;
            } else {
                // The toast is built from whichever parts are present. For example, code E1 with
                // empty info shows only the code line, and with both parts empty the toast text is
                // empty.
                StringBuilder sb = new StringBuilder();

                if (resultcode != null && resultcode.length() > 0) {
                    sb.append("错误码:").append(resultcode);
                }

                if (errorInfo != null && errorInfo.length() > 0) {
                    sb.append("\n错误信息:").append(errorInfo);
                }
                ToastUtil.show(sb.toString());
                return;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when parsing throws, for example when the rows array is missing, because
        // every branch above returns first.
        fragment.handler.sendEmptyMessage(4);
    }
}
