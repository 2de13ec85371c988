package com.bratenor.zhuiju.activity.follow.online;

import android.view.View;

import com.bratenor.zhuiju.customview.HorizontalScrollLabelNew;

class LabelPageSelectListener implements HorizontalScrollLabelNew.OnItemSelectedListener {

    private final PlaysClassifySeachActivity activity;
    
    LabelPageSelectListener(PlaysClassifySeachActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onItemSelected(int index, View view) {
        // Labels count from 0 but pages count from 1, so label 0 requests page 1.
        activity.startPage = index + 1;
        activity.requestPlays(true);
    }

}
