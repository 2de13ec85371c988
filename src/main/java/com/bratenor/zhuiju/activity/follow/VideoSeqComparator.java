/*
 * Orders episodes by videoseq by subtracting the two values. For example, seq 3 against seq 5
 * gives -2, so episode 3 sorts first.
 */
package com.bratenor.zhuiju.activity.follow;

import com.bratenor.zhuiju.activity.follow.bean.VideoBean;

import java.util.Comparator;

/**
 * 按集数 videoseq 升序
 */
class VideoSeqComparator implements Comparator<VideoBean> {

    private final FollowFragment fragment;

    VideoSeqComparator(FollowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(VideoBean lhs, VideoBean rhs) {
        return lhs.getVideoseq() - rhs.getVideoseq();
    }
}
