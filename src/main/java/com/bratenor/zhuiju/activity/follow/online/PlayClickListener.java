/*
 * Ties one play from the list adapter to a click. Clicking the view asks the adapter's fragment to
 * send a subscribe request for that play.
 */
package com.bratenor.zhuiju.activity.follow.online;

import android.view.View;

import com.bratenor.zhuiju.activity.follow.bean.PlayBean;

class PlayClickListener implements View.OnClickListener {
    
    final PageFragmentNew.PlayListAdapter adapter;
    /**
     * The play captured when the listener was made; it is the one sent on every click.
     */
    private final PlayBean bean;
    
    PlayClickListener(PageFragmentNew.PlayListAdapter adapter, PlayBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }
    
    @Override
    public void onClick(View v) {
        adapter.fragment.requestSubscribe(bean);

    }

}
