/*
 * Handles the episode list that was fetched for one play row. It keeps only episodes whose state
 * is "complete" and stores them in FollowFragment.cachedVideos. It builds a status string from the
 * count and the highest episode number, stores that in cacheStatus and TokenUtil, and writes it
 * into that row's TextView. Row 0 also reveals its local play button when anything is cached.
 */
package com.bratenor.zhuiju.activity.follow;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratenor.zhuiju.activity.follow.bean.VideoBean;
import com.bratenor.zhuiju.commonutil.TokenUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 盒子上该剧的剧集：记下缓存的剧集和缓存状态，显示在该行
 */
class VideoListCallback extends RequestCallBack<String> {
    final FollowFragment fragment;
    final TextView statusText;
    /**
     * This key is used for both cachedVideos and cacheStatus, and for the stored download count.
     */
    final long playId;
    /**
     * Only position 0 may reveal localLastVideoLl.
     */
    final int position;
    final LinearLayout localLastVideoLl;

    VideoListCallback(FollowFragment fragment, TextView statusText, long playId, int position,
                      LinearLayout localLastVideoLl) {
        this.fragment = fragment;
        this.statusText = statusText;
        this.playId = playId;
        this.position = position;
        this.localLastVideoLl = localLastVideoLl;
    }

    @Override
    public void onFailure(HttpException e, String msg) {
        // A failure only logs, so the row keeps whatever status text it had.
        Log.d(FollowFragment.TAG, "video_list onFailure:" + playId + " " + msg);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        try {
            JSONObject root = new JSONObject(responseInfo.result);
            // A non-OK reply returns before any map or view is touched.
            if (!"OK".equals(root.getJSONObject("status").optString("errorcode"))) {
                return;
            }
            JSONArray data = root.optJSONArray("data");
            List<VideoBean> videos = new ArrayList<VideoBean>();
            int downloaded = 0;
            int lastSeq = 0;
            // The null check sits in the loop condition, so a missing "data" array runs zero
            // iterations and yields "未缓存".
            for (int i = 0; data != null && i < data.length(); i++) {
                JSONObject item = data.getJSONObject(i);
                VideoBean video = new VideoBean(item.optLong("playid"), item.optLong("videoid"),
                        item.optString("name"), item.optString("file"), true);
                video.setVideoseq(item.optInt("videoseq"));
                video.setState(item.optString("state"));
                // Example: seq 1, 2 and 5 "complete" plus seq 6 "active" give downloaded 3 and
                // lastSeq 5, so the status becomes "已缓存到5集".
                if ("complete".equals(video.getState())) {
                    videos.add(video);
                    downloaded++;
                    // lastSeq is a maximum, not the last one seen, so reply order does not matter.
                    lastSeq = Math.max(lastSeq, video.getVideoseq());
                }
            }
            // With no complete episodes the status is "未缓存" and lastSeq is ignored.
            String status = downloaded > 0 ? "已缓存到" + lastSeq + "集" : "未缓存";
            // Both maps are overwritten even when nothing is cached, so stale entries for this
            // play are replaced.
            fragment.cachedVideos.put(playId, videos);
            fragment.cacheStatus.put(playId, status);
            TokenUtil.setDownloadedCount(playId, downloaded);
            statusText.setText(status);
            // The button is only ever made visible here; it is never hidden again.
            if (position == 0 && downloaded > 0) {
                localLastVideoLl.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
