/*
 * Handles the banner request for PageFragmentNewUE. A JSON reply whose resultcode is 000000 has
 * its rows parsed into play groups, which travel in the message's obj.
 */
package com.bratenor.zhuiju.activity.follow.online;

import android.os.Message;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.bratenor.zhuiju.activity.follow.bean.PlayBeanParser;
import com.bratenor.zhuiju.commonutil.ToastUtil;

import org.json.JSONObject;

/**
 * Loads the banner groups of PageFragmentNewUE: message 3 with the groups, 4 when they cannot be
 * had.
 */
class BannerCallback extends RequestCallBack<String> {

    final PageFragmentNewUE fragment;

    BannerCallback(PageFragmentNewUE fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        fragment.handler.sendEmptyMessage(4);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        try {
            JSONObject jsonObj = new JSONObject(responseInfo.result);
            String resultcode = jsonObj.optString("resultcode");
            // Any other result code shows the code and resultinfo as a toast and sends no message,
            // so the fragment gets neither 3 nor 4.
            if ("000000".equals(resultcode)) {
                Message msg = fragment.handler.obtainMessage();
                msg.what = 3;
                msg.obj = PlayBeanParser.parsePlayGroups(jsonObj.getJSONArray("rows"));
                fragment.handler.sendMessage(msg);
            } else {
                ToastUtil.show("错误码:" + resultcode + "\n错误信息:" + jsonObj.optString("resultinfo"));
            }
            // This return skips the fallback below, which is reached only when parsing or message
            // building throws.
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
        fragment.handler.sendEmptyMessage(4);
    }
}
