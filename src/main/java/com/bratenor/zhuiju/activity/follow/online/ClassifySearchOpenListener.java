/*
 * Opens the new search screen from the classify search activity. Each click builds an explicit
 * intent for SearchActivity_new and starts it.
 */
package com.bratenor.zhuiju.activity.follow.online;

import android.content.Intent;
import android.view.View;

import com.bratenor.zhuiju.activity.follow.searchnew.SearchActivity_new;

class ClassifySearchOpenListener implements View.OnClickListener {
    
    private final PlaysClassifySeachActivity activity;
    
    ClassifySearchOpenListener(PlaysClassifySeachActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        // The application context only builds the intent. startActivity is called on the activity
        // itself, so the launch comes from an activity context.
        Intent intent = new Intent(activity.getApplicationContext(),
                SearchActivity_new.class);
        activity.startActivity(intent);
        
    }

}
