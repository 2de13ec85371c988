package com.bratenor.zhuiju.activity.global;

import android.content.Context;

import com.bratenor.zhuiju.activity.follow.bean.VideoBean;

import java.util.ArrayList;

public class VideoPlayLauncher {

    public static void launch(Context context, int type, int start, ArrayList<VideoBean> videos) {
        VideoPlayer.play(context, type, start, videos);
    }
}
