/*
 * Play-list result callback whose default success handling discards the list and only calls
 * onFinish.
 */
package com.bratenor.zhuiju.activity.global.callback;

import com.bratenor.zhuiju.activity.follow.bean.PlayBean;

import java.util.List;

/**
 *
 * 获取播放列表回调
 *
 *
 */
public abstract class PlayListCallback extends SimpleCallback<List<PlayBean>> {


    @Override
    public void onSuccess(List<PlayBean> result) {
        onFinish();
    }

}
