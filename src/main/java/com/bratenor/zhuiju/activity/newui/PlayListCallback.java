/*
 * Loads the hot or guess list for HotRecommendFragment, chosen by type, and sends one message with
 * a non-null list of groups. When resultcode is "000000", the raw JSON is stored in CacheStore
 * under a key for that type before parsing. Any other outcome sends an empty list.
 */
package com.bratenor.zhuiju.activity.newui;

import android.os.Message;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.bratenor.zhuiju.activity.player2.data.CacheStore;
import com.bratenor.zhuiju.activity.player2.data.PlayListParser;
import com.bratenor.zhuiju.bean.PlayGroup;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 热门(type 0, 消息 2)或猜你喜欢(type 1, 消息 1001)列表：成功时缓存并发送分组，失败时发送空列表
 */
class PlayListCallback extends RequestCallBack<String> {

    final HotRecommendFragment fragment;
    final int type;

    PlayListCallback(HotRecommendFragment fragment, int type) {
        this.fragment = fragment;
        this.type = type;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        // Starts empty so that non-matching codes and exceptions still send a list.
        List<PlayGroup> groups = new ArrayList<PlayGroup>();
        try {
            if ("000000".equals(new JSONObject(responseInfo.result).optString("resultcode"))) {
                // Type 0 selects the hot key and any other value the guess key; send picks the
                // message by the same test.
                CacheStore.putString(type == 0 ? "hotPager" : "hotPagerGuess", responseInfo.result);
                // If parsing throws after the cache write, the cache keeps the reply while an
                // empty list is sent.
                groups = PlayListParser.parse(responseInfo.result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        send(groups);
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        // A network failure also sends an empty list.
        send(new ArrayList<PlayGroup>());
    }

    private void send(List<PlayGroup> groups) {
        Message msg = fragment.handler.obtainMessage();
        // Type 0 gives MSG_HOT_LIST and any other type gives MSG_GUESS_LIST.
        msg.what = type == 0 ? HotRecommendFragment.MSG_HOT_LIST : HotRecommendFragment.MSG_GUESS_LIST;
        msg.obj = groups;
        fragment.handler.sendMessage(msg);
    }
}
