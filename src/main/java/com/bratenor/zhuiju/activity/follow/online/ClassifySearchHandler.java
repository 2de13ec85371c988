package com.bratenor.zhuiju.activity.follow.online;

import android.os.Handler;

/**
 * The filter screen's handler. Its requests answer through callbacks, so no message is sent here.
 */
class ClassifySearchHandler extends Handler {

    final PlaysClassifySeachActivity activity;

    ClassifySearchHandler(PlaysClassifySeachActivity activity) {
        this.activity = activity;
    }
}
