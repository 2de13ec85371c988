/*
 * Closes the classify search screen: each click on the view this listener is attached to finishes
 * the activity it was built with.
 */
package com.bratenor.zhuiju.activity.follow.online;

import android.view.View;

class ClassifySearchCloseListener implements View.OnClickListener {
    
    private final PlaysClassifySeachActivity activity;
    
    ClassifySearchCloseListener(PlaysClassifySeachActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
