/*
 * Applies a sort label choice: it stores the label index as the activity's sortType and then
 * reloads the plays.
 */
package com.bratenor.zhuiju.activity.follow.online;

import android.view.View;

import com.bratenor.zhuiju.customview.HorizontalScrollLabelNew;

class LabelCategorySelectListener implements HorizontalScrollLabelNew.OnItemSelectedListener {

    private final PlaysClassifySeachActivity activity;
    
    LabelCategorySelectListener(PlaysClassifySeachActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onItemSelected(int index, View view) {
        activity.sortType = index;
        // This is the same requestPlays(true) call that a direction-1 pull refresh makes.
        activity.requestPlays(true);
    }

}
