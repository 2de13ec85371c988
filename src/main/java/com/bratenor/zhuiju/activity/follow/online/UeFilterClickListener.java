/*
 * Keeps the fragment given at construction and forwards every click on its view to that fragment.
 */
package com.bratenor.zhuiju.activity.follow.online;

import android.view.View;

class UeFilterClickListener implements View.OnClickListener {

    private final PageFragmentNewUE fragment;

    UeFilterClickListener(PageFragmentNewUE fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(View v) {
        // The button opens the category's filter search.
        fragment.openClassifySearch();
    }

}
