/*
 * Applies the follow-list results on the handler's thread. Each what value either replaces
 * fragment.plays and refreshes the list, removes one play, or shows a success or failure notice.
 * Both the list path and the delete path show the empty state once plays is empty.
 */
package com.bratenor.zhuiju.activity.follow;

import android.os.Handler;
import android.os.Message;

import com.bratenor.zhuiju.activity.follow.bean.DownloadVideoBean;
import com.bratenor.zhuiju.activity.follow.bean.PlayBean;
import com.bratenor.zhuiju.commonutil.ToastUtil;

import java.util.List;

/**
 * 1 下载列表(DownloadController)，2/-2 追剧列表，3/-3 删除追剧
 */
class FollowHandler extends Handler {
    final FollowFragment fragment;

    FollowHandler(FollowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // 有下载的剧重新获取缓存状态
                for (DownloadVideoBean video : (List<DownloadVideoBean>) msg.obj) {
                    fragment.cacheStatus.remove(video.getPlayid());
                }
                fragment.adapter.notifyDataSetChanged();
                break;
            case 2:
                // The list is cleared and refilled in place, so fragment.plays stays the same
                // object that the click listeners index by position.
                fragment.plays.clear();
                fragment.plays.addAll((List<PlayBean>) msg.obj);
                fragment.adapter.notifyDataSetChanged();
                fragment.playsListView.onRefreshComplete();
                fragment.loadingDialog.cancelIfShowing();
                if (fragment.plays.isEmpty()) {
                    fragment.showEmptyState();
                }
                // Listeners are set only after the new rows are in place.
                fragment.setItemListeners();
                break;
            case -2:
                fragment.playsListView.onRefreshComplete();
                fragment.loadingDialog.cancelIfShowing();
                ToastUtil.show("获取追剧列表失败，请下拉刷新");
                break;
            case 3: {
                PlayBean play = (PlayBean) msg.obj;
                // PlayBean does not override equals, so this removes only the very instance that
                // was sent in the message.
                fragment.plays.remove(play);
                fragment.clearPlayRecord(play.getPlayid());
                fragment.adapter.notifyDataSetChanged();
                // The list is updated before the success notice is shown.
                fragment.loadingDialog.showTimed(true, "删除成功");
                if (fragment.plays.isEmpty()) {
                    fragment.showEmptyState();
                }
                break;
            }
            case -3:
                fragment.loadingDialog.showTimed(false, "删除失败");
                break;
            default:
                break;
        }
    }
}
