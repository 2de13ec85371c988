/*
 * After a subscribe call succeeds, writes the new subscription flag into the activity's play list
 * at a fixed position and then redraws the list.
 */
package com.bratenor.zhuiju.activity.follow.online;

import com.bratenor.zhuiju.activity.follow.bean.PlayBean;
import com.bratenor.zhuiju.activity.global.callback.SubscribeCallback;

class ClassifySearchSubscribeCallback extends SubscribeCallback {
    
    private final PlaysClassifySeachActivity activity;
    /**
     * This must still be a valid position in activity.plays when onSuccess runs.
     */
    private final int index;
    
    ClassifySearchSubscribeCallback(PlaysClassifySeachActivity activity,
            int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onSuccess(PlayBean bean) {
        super.onSuccess(bean);
        // The stored flag is the inverse of the returned bean's flag. For example, a bean
        // reporting true leaves the list entry false.
        activity.plays.get(index).setIssubscibe(!bean.isIssubscibe());
        activity.refreshAdapter();
    }

}
