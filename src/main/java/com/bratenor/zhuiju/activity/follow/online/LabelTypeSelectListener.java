/*
 * Turns a type label pick into the activity's filterType and reloads the plays list through
 * requestPlays(true).
 */
package com.bratenor.zhuiju.activity.follow.online;

import android.view.View;

import com.bratenor.zhuiju.customview.HorizontalScrollLabelNew;

class LabelTypeSelectListener implements HorizontalScrollLabelNew.OnItemSelectedListener {

    private final PlaysClassifySeachActivity activity;
    
    LabelTypeSelectListener(PlaysClassifySeachActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onItemSelected(int index, View view) {
        // Labels count from 0 but types count from 1, so label 0 requests type 1.
        activity.filterType = index + 1;
        activity.requestPlays(true);
    }

}
