/*
 * The play button always targets plays.get(0); VideoListCallback shows it only on row 0. The
 * listener then looks up the last episode played and starts the player.
 */
package com.bratenor.zhuiju.activity.follow;

import android.view.View;

import com.bratenor.zhuiju.commonutil.AppUtils;

/**
 * 第一行的“播放”：从该剧上次播放的一集开始播放本地视频
 */
class LastVideoClickListener implements View.OnClickListener {
    final FollowFragment.PlayAdapter adapter;

    LastVideoClickListener(FollowFragment.PlayAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        FollowFragment fragment = adapter.fragment;
        // currentPlay and lastVideoId must both be set before startPlayer runs.
        fragment.currentPlay = fragment.plays.get(0);
        // The playid is turned into a String by concatenation, for example 42 becomes "42".
        fragment.lastVideoId = AppUtils.getLastPlayedVideoId(fragment.getActivity(),
                "" + fragment.currentPlay.getPlayid());
        fragment.startPlayer();
    }
}
