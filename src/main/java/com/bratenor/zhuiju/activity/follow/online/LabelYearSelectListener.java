/*
 * Turns a year label choice into the activity's keyword and then reloads the plays with that
 * keyword.
 */
package com.bratenor.zhuiju.activity.follow.online;

import android.view.View;

import com.bratenor.zhuiju.customview.HorizontalScrollLabelNew;
import com.bratenor.zhuiju.customview.FilterLabel;

class LabelYearSelectListener implements HorizontalScrollLabelNew.OnItemSelectedListener {

    private final PlaysClassifySeachActivity activity;
    
    LabelYearSelectListener(PlaysClassifySeachActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onItemSelected(int index, View view) {
        // The first label clears the keyword and the last label maps to 1970. Any label in between
        // uses its own text. For example, with five labels, index 4 gives 1970 and index 2 gives
        // that label's text. The labels in between must be FilterLabel for the cast to succeed.
        if(index == 0) {
            // 全部
            activity.keyword = "";
        } else if(index == activity.yearLabels.size() - 1) {
            // 更早
            activity.keyword = "1970";
        } else {
            // 年份
            activity.keyword = ((FilterLabel)activity.yearLabels.get(index)).getText();
        }
        activity.requestPlays(true);
    }
}
