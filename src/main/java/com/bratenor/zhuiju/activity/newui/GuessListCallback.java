/*
 * Receives the next page of the guess list for HotRecommendFragment and passes the parsed groups
 * to its handler as MSG_LOAD_MORE. Any other outcome only ends the pull-to-refresh.
 */
package com.bratenor.zhuiju.activity.newui;

import android.os.Message;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.bratenor.zhuiju.activity.player2.data.PlayListParser;

import org.json.JSONObject;

/**
 * 猜你喜欢的下一页：发送消息 10 和分组（可能为空）
 */
class GuessListCallback extends RequestCallBack<String> {

    final HotRecommendFragment fragment;

    GuessListCallback(HotRecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        try {
            // Only a resultcode of "000000" is parsed; other codes and parse errors fall through
            // to ending the refresh.
            if ("000000".equals(new JSONObject(responseInfo.result).optString("resultcode"))) {
                Message msg = fragment.handler.obtainMessage();
                msg.what = HotRecommendFragment.MSG_LOAD_MORE;
                msg.obj = PlayListParser.parse(responseInfo.result);
                fragment.handler.sendMessage(msg);
                // Returns before onRefreshComplete, so this path does not end the refresh here.
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached for a non-matching resultcode or a caught exception.
        fragment.refreshListView.onRefreshComplete();
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        // A network failure also ends the refresh and sends no message.
        fragment.refreshListView.onRefreshComplete();
    }
}
