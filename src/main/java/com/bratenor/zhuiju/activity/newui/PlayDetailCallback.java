/*
 * Fetches one show's detail for the carousel and reports to HotRecommendFragment's handler with
 * MSG_PLAY_DETAIL. The message carries the parsed PlayBean or null. Both the success and the
 * failure paths send exactly one message.
 */
package com.bratenor.zhuiju.activity.newui;

import android.os.Message;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.bratenor.zhuiju.activity.follow.bean.PlayBean;
import com.bratenor.zhuiju.activity.follow.bean.PlayBeanParser;
import com.bratenor.zhuiju.bean.PlayGroup;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 轮播图剧集详情(200005)：发送消息 6 和剧集，获取不到时为 null
 */
class PlayDetailCallback extends RequestCallBack<String> {

    final HotRecommendFragment fragment;
    final List<PlayGroup> groups;
    final int index;

    PlayDetailCallback(HotRecommendFragment fragment, List<PlayGroup> groups, int index) {
        this.fragment = fragment;
        this.groups = groups;
        this.index = index;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        PlayBean play = null;
        try {
            JSONObject result = new JSONObject(responseInfo.result);
            // The single playlistinfo object is wrapped in an array so the list parser can be
            // used, and element 0 is taken.
            if ("000000".equals(result.optString("resultcode"))) {
                play = PlayBeanParser.parsePlays(new JSONArray().put(result.getJSONObject("playlistinfo"))).get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sent on every success path, so the receiver has to handle a null show.
        send(play);
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        // A network failure also sends null, so each request ends in one message.
        send(null);
    }

    private void send(PlayBean play) {
        Message msg = fragment.handler.obtainMessage();
        msg.what = HotRecommendFragment.MSG_PLAY_DETAIL;
        msg.obj = play;
        fragment.handler.sendMessage(msg);
    }
}
