/*
 * Handles the reply to the follow-list request. A non-OK status, a network failure or any
 * exception posts -2. A good reply is parsed, wrapped in a CopyOnWriteArrayList, stripped of
 * prefixes and sorted by FollowFragment, then posted as what 2 for FollowHandler to put on screen.
 */
package com.bratenor.zhuiju.activity.follow;

import android.util.Log;

import com.bratenor.zhuiju.activity.follow.bean.PlayBean;
import com.bratenor.zhuiju.activity.follow.bean.PlayBeanParser;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 盒子的追剧列表：去掉地区前缀后按剧名排序，what 2 发给 FollowHandler，失败 -2
 */
class PlaysRequestCallback extends RequestCallBack<String> {
    final FollowFragment fragment;

    PlaysRequestCallback(FollowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(HttpException e, String msg) {
        Log.d(FollowFragment.TAG, "pullPlays onFailure:" + msg);
        fragment.handler.sendEmptyMessage(-2);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        try {
            JSONObject root = new JSONObject(responseInfo.result);
            // A missing "status" object throws here and is handled as a failure by the catch
            // block.
            if (!"OK".equals(root.getJSONObject("status").optString("errorcode"))) {
                fragment.handler.sendEmptyMessage(-2);
                return;
            }
            // A missing "data" array becomes an empty list rather than an error, so FollowHandler
            // ends up showing the empty state.
            JSONArray data = root.optJSONArray("data");
            // The prefix step runs before sorting, since PlayNameComparator reads the tempName it
            // sets.
            List<PlayBean> plays = fragment.sortPlays(fragment.stripRegionPrefix(new CopyOnWriteArrayList<PlayBean>(
                    PlayBeanParser.parsePlays(data == null ? new JSONArray() : data))));
            fragment.handler.obtainMessage(2, plays).sendToTarget();
        } catch (Exception e) {
            e.printStackTrace();
            // Parse errors post the same -2 as network failures, so the user gets one "pull to
            // refresh" message for both.
            fragment.handler.sendEmptyMessage(-2);
        }
    }
}
