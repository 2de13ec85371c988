/*
 * Turns the delete reply into a FollowHandler message. A network failure, a non-OK errorcode and a
 * parse error all post -3, so the handler reports failure the same way for each. Only a clean OK
 * posts 3 with the play.
 */
package com.bratenor.zhuiju.activity.follow;

import android.util.Log;

import com.bratenor.zhuiju.activity.follow.bean.PlayBean;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONObject;

/**
 * 删除追剧：what 3 obj 为该剧，失败 -3
 */
class DeleteRequestCallback extends RequestCallBack<String> {
    final FollowFragment fragment;
    final PlayBean play;

    DeleteRequestCallback(FollowFragment fragment, PlayBean play) {
        this.fragment = fragment;
        this.play = play;
    }

    @Override
    public void onFailure(HttpException e, String msg) {
        Log.d(FollowFragment.TAG, "deletePlay onFailure:" + msg);
        fragment.handler.sendEmptyMessage(-3);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        try {
            JSONObject root = new JSONObject(responseInfo.result);
            // A reply without a "status" object throws in getJSONObject and ends in the catch
            // block below, which posts -3.
            if ("OK".equals(root.getJSONObject("status").optString("errorcode"))) {
                // The same PlayBean instance goes back to the handler, which removes it from plays
                // by equality.
                fragment.handler.obtainMessage(3, play).sendToTarget();
            } else {
                fragment.handler.sendEmptyMessage(-3);
            }
        } catch (Exception e) {
            e.printStackTrace();
            fragment.handler.sendEmptyMessage(-3);
        }
    }
}
