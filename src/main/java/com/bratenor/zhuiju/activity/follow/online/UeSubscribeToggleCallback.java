/*
 * Applies a successful subscribe result to PageFragmentNewUE. The entry at index in
 * fragment.playList gets the inverse of the returned bean's flag, and then loadData runs.
 */
package com.bratenor.zhuiju.activity.follow.online;

import com.bratenor.zhuiju.activity.follow.bean.PlayBean;
import com.bratenor.zhuiju.activity.global.callback.SubscribeCallback;

class UeSubscribeToggleCallback extends SubscribeCallback {

    private final PageFragmentNewUE fragment;
    /**
     * This must still be a valid position in fragment.playList when onSuccess runs.
     */
    private final int index;
    
    UeSubscribeToggleCallback(PageFragmentNewUE fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }
    
    @Override
    public void onFinish() {

    }

    @Override
    public void onSuccess(PlayBean bean) {
        super.onSuccess(bean);
        fragment.playList.get(index).setIssubscibe(!bean.isIssubscibe());
        fragment.loadData();
    }

}
