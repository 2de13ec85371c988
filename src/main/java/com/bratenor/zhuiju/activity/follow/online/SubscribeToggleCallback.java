package com.bratenor.zhuiju.activity.follow.online;

import com.bratenor.zhuiju.activity.follow.bean.PlayBean;
import com.bratenor.zhuiju.activity.global.callback.SubscribeCallback;

/**
 * Applies a successful subscribe result to the page fragment. The entry at index in fragment.plays
 * gets the inverse of the returned bean's flag, and then the list is refreshed.
 */
class SubscribeToggleCallback extends SubscribeCallback {

    private final PageFragmentNew fragment;
    /**
     * This must still be a valid position in fragment.plays when onSuccess runs.
     */
    private final int index;
    
    SubscribeToggleCallback(PageFragmentNew fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }
    
    @Override
    public void onFinish() {

    }

    @Override
    public void onSuccess(PlayBean bean) {
        super.onSuccess(bean);
        fragment.plays.get(index).setIssubscibe(!bean.isIssubscibe());
        fragment.refreshList();
    }

}
