/*
 * Click handler for a row's cover. It passes the PlayBean captured when the row was bound to
 * FollowFragment.openPlayInfos, reaching the fragment through the adapter.
 */
package com.bratenor.zhuiju.activity.follow;

import android.view.View;

import com.bratenor.zhuiju.activity.follow.bean.PlayBean;

class CoverClickListener implements View.OnClickListener {
    final FollowFragment.PlayAdapter adapter;
    final PlayBean play;

    CoverClickListener(FollowFragment.PlayAdapter adapter, PlayBean play) {
        this.adapter = adapter;
        this.play = play;
    }

    @Override
    public void onClick(View v) {
        adapter.fragment.openPlayInfos(play);
    }
}
