/*
 * Turns the numeric messages sent by the network callbacks into UI updates on the fragment. Codes
 * come in pairs: 0/1 from the video list, 2/3 from video details, 4/5 from the download request
 * and 6/7 from the downloaded-id list.
 */
package com.bratenor.zhuiju.activity.follow.playinfos;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.bratenor.zhuiju.activity.follow.bean.OnlineVideoBean;
import com.bratenor.zhuiju.commonutil.ToastUtil;
import com.bratenor.zhuiju.commonutil.UmengUtil;

import java.util.List;

class PlayVideosHandler extends Handler{
	private final PlayVideosFragment fragment;
	PlayVideosHandler(PlayVideosFragment fragment){
		this.fragment = fragment;
	}
	@Override
	@SuppressWarnings("unchecked")
	public void handleMessage(Message msg){
		Log.d(PlayVideosFragment.TAG, "msg.what:"+msg.what);
		switch (msg.what) {
		case 0://获取在线视频成功
			// Replaces the fragment's whole videos list with the parsed one before the next
			// request is started.
			fragment.videos = (List<OnlineVideoBean>)msg.obj;
			int categoryId = msg.arg1;
			fragment.fetchVideoList(fragment.handler, fragment.playBean);
			break;
		case 1://获取在线视频失败
			Log.d(PlayVideosFragment.TAG, "获取在线视频失败,请重试");
			break;
		case 2://根据视频Id成功获取到了视频播放地址
			fragment.loadingDialog.dismiss();
			OnlineVideoBean bean = (OnlineVideoBean)msg.obj;
			String playAddr = bean.getSplits().get(0).getRealurl();
			break;
		case 3://获取播放地址失败
			fragment.loadingDialog.showTimed(false,"获取播放地址失败");
			Log.d(PlayVideosFragment.TAG, "获取播放地址失败");
			break;
		case 4://下载成功
			fragment.loadingDialog.dismiss();
			ToastUtil.show("下载任务添加成功!");
			List<OnlineVideoBean> downloadedVideos = (List<OnlineVideoBean>)msg.obj;
			// Each queued video is marked downloaded and unselected, so choose mode can no longer
			// toggle it and select-all leaves it unchosen.
			for(int i=0;i<downloadedVideos.size();i++){
				downloadedVideos.get(i).setDownloaded(true);
				downloadedVideos.get(i).setChoosed(false);//设置之前被选中的为false
			}
			fragment.adapter.notifyDataSetChanged();//刷新列表
			UmengUtil.reportDownload(fragment.getActivity(),
					fragment.playBean.getPlayid(),
					fragment.playBean.getName(),
					fragment.playBean.getArea(),
					downloadedVideos.size());
			break;
		case 5:
			fragment.loadingDialog.showTimed(false,"下载失败,请重试");
			break;
		case 6:
			// The id list is stored before refresh. Message 7 refreshes using whatever ids the
			// fragment already held.
			List<Long> downloadedVideoIds = (List<Long>)msg.obj;
			fragment.downloadedIds = downloadedVideoIds;
			fragment.refresh();
			break;
		case 7:
			fragment.refresh();
			break;
		default:
			break;
		}
	}
}
