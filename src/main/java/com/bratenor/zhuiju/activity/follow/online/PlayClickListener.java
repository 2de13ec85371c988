package com.bratenor.zhuiju.activity.follow.online;

import android.view.View;

import com.bratenor.zhuiju.activity.follow.bean.PlayBean;

class PlayClickListener implements View.OnClickListener {
    
    final PageFragmentNew.PlayListAdapter listener;
    private final PlayBean bean;
    
    PlayClickListener(PageFragmentNew.PlayListAdapter listener, PlayBean bean) {
        this.listener = listener;
        this.bean = bean;
    }
    
    @Override
    public void onClick(View v) {
        // Subscribes the bean bound when the view was set up, reaching the fragment through the
        // adapter.
        listener.fragment.requestSubscribe(bean);

    }

}
