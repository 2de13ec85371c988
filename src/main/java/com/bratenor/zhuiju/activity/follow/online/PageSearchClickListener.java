/*
 * Passes a search click in the page fragment on to fragment.contentChangeListener. That listener
 * must be set before any click reaches here.
 */
package com.bratenor.zhuiju.activity.follow.online;

import android.view.View;

class PageSearchClickListener implements View.OnClickListener {

    private final PageFragmentNew fragment;
    
    PageSearchClickListener(PageFragmentNew fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(View v) {
        fragment.contentChangeListener.onSearchClicked();
    }

}
