package com.bratenor.zhuiju.activity.global;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.bratenor.zhuiju.activity.follow.bean.VideoBean;
import com.bratenor.zhuiju.activity.follow.bean.db.RecordDbUtil;
import com.bratenor.zhuiju.commonutil.AppUtils;
import com.bratenor.zhuiju.commonutil.ToastUtil;

import java.util.ArrayList;

/**
 * 播放剧集：应用里没有播放界面，把第 start 集的地址交给系统的视频播放器，记下该剧最后播放的一集和播放过的剧集
 */
public class VideoPlayer {

    /**
     * @param type 0 本地(盒子上的)视频, 1 在线视频; 两种都按地址播放
     */
    public static void play(Context context, int type, int start, ArrayList<VideoBean> videos) {
        // start must index an element of videos, otherwise get throws before anything is recorded.
        VideoBean video = videos.get(start);
        AppUtils.saveLastPlayed(context, "" + video.getPlayid(), video.getVideoid());
        new RecordDbUtil(context).saveRecord(video.getPlayid(), video.getVideoid());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(video.getFile()), "video/*");
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.show("没有可以播放视频的应用");
        }
    }
}
