/*
 * Delete button in a swiped row: closes the swipe layout, then asks FollowFragment to confirm
 * deleting the captured play.
 */
package com.bratenor.zhuiju.activity.follow;

import android.view.View;

import com.bratenor.zhuiju.activity.follow.bean.PlayBean;
import com.daimajia.swipe.SwipeLayout;

class SwipeDeleteListener implements View.OnClickListener {
    final FollowFragment.PlayAdapter adapter;
    final SwipeLayout swipeLayout;
    final PlayBean play;

    SwipeDeleteListener(FollowFragment.PlayAdapter adapter, SwipeLayout swipeLayout, PlayBean play) {
        this.adapter = adapter;
        this.swipeLayout = swipeLayout;
        this.play = play;
    }

    @Override
    public void onClick(View v) {
        // Closing first means the row is back in place whether or not the user confirms.
        swipeLayout.close();
        adapter.fragment.confirmDelete(play);
    }
}
