/*
 * Handles a tap on one variety-show episode, mirroring the drama episode listener. In chooseMode
 * it toggles selection of an episode not yet downloaded and syncs selectAllFlag and its icon.
 * Otherwise it records the episode as played and last played, saves that, and starts the player on
 * the adapter's items from the tapped position.
 */
package com.bratenor.zhuiju.activity.follow.playinfos;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.bratenor.zhuiju.R;
import com.bratenor.zhuiju.activity.follow.bean.OnlineVarietyVideoBean;
import com.bratenor.zhuiju.activity.follow.bean.VideoBean;
import com.bratenor.zhuiju.activity.global.VideoPlayer;
import com.bratenor.zhuiju.commonutil.AppUtils;
import com.bratenor.zhuiju.commonutil.ToastUtil;

import java.util.ArrayList;

class VarietyEpisodeClickListener
implements View.OnClickListener{
	private final OnlineVarietyVideoBean bean;
	private final PlayVarietyFragment.EpisodeAdapter adapter;
	private final TextView view;
	VarietyEpisodeClickListener(PlayVarietyFragment.EpisodeAdapter adapter,OnlineVarietyVideoBean bean,TextView view){
		this.adapter = adapter;
		this.bean = bean;
		this.view = view;
	}
	@Override
	public void onClick(View v) {
		if(adapter.chooseMode){
			if(!bean.isDownloaded()){
				Log.d(PlayVarietyFragment.TAG, "选中："+bean.toString());
				bean.setChoosed(!bean.isChoosed());
				adapter.fragment.videoAdapter.notifyDataSetChanged();
				//所有的radiobutton都选中了，allchosen = true
				if(adapter.fragment.isAllChosenOrDownloaded(adapter.items)){
					// The flag is recomputed after every toggle, so a single deselection clears
					// selectAllFlag and the checked icon.
					adapter.fragment.selectAllFlag = true;
					adapter.fragment.chooseAllImage.setBackgroundResource(R.drawable.download_selectall_checked);
				}else{
					adapter.fragment.selectAllFlag = false;
					adapter.fragment.chooseAllImage.setBackgroundResource(R.drawable.download_selectall_unchecked);
				}
			}
		} else {
			// Shows whose name starts with this prefix are only offered for download: the tap
			// shows a toast and plays nothing.
			if(adapter.fragment.playBean.getName().startsWith("51区_")){
				ToastUtil.show("51区：请下载后观看");
			}else{
				Log.d(PlayVarietyFragment.TAG, "获取播放地址："+bean.toString());
				// The pressed background is set before the file check, so it changes even when
				// playback then fails.
				view.setBackgroundResource(R.drawable.episode_item_gray_down_variety);
				view.setPadding(10, 8, 10, 4);
				if(!TextUtils.isEmpty(bean.getFile())&&(adapter.fragment.getActivity() != null)){
					bean.setPlayed(true);
					// After this loop, only the tapped item keeps lastPlayed.
					for(OnlineVarietyVideoBean item:adapter.items){
						item.setLastPlayed(false);
					}
					bean.setLastPlayed(true);
					AppUtils.saveLastPlayed(adapter.fragment.getActivity(),
							adapter.fragment.playBean.getPlayid()+"",bean.getVideoid());
					adapter.fragment.videoAdapter.notifyDataSetChanged();
					Log.d(PlayVarietyFragment.TAG, "播放："+bean.toString());
					// The loop below copies items in order, so start indexes the same episode in
					// videoInfos; for example, tapping the first item plays from 0 onward.
					int start = adapter.items.indexOf(bean);
					ArrayList<VideoBean> videoInfos = new ArrayList<VideoBean>();
					for(int i=0;i<adapter.items.size();i++){
						OnlineVarietyVideoBean item = adapter.items.get(i);
						VideoBean vb = new VideoBean(adapter.fragment.playBean.getPlayid(), item.getVideoid(),
								item.getName(), item.getFile(), false);
						videoInfos.add(vb);
					}
					VideoPlayer.play(adapter.fragment.getActivity(), 1, start, videoInfos);
				}else{
					ToastUtil.show("播放失败：视频地址格式不正确");
				}
			}
		}
	}

}
