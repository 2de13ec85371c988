package com.bratenor.zhuiju.activity.follow.online;

import android.view.View;

class UeReloadClickListener implements View.OnClickListener {

    private final PageFragmentNewUE fragment;

    UeReloadClickListener(PageFragmentNewUE fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(View v) {
        // The button opens the category's filter search.
        fragment.openClassifySearch();
    }

}
