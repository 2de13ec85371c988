/*
 * Handles a tap on one episode of the video list. In choose mode it toggles the episode's
 * selection, unless the episode is downloaded, and syncs the fragment's allChosen flag and icon.
 * Otherwise it marks the episode as played and last played, saves that, and hands the player the
 * adapter's whole list as VideoBeans, starting at the tapped position.
 */
package com.bratenor.zhuiju.activity.follow.playinfos;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.bratenor.zhuiju.R;
import com.bratenor.zhuiju.activity.follow.bean.OnlineVideoBean;
import com.bratenor.zhuiju.activity.follow.bean.VideoBean;
import com.bratenor.zhuiju.activity.global.VideoPlayer;
import com.bratenor.zhuiju.commonutil.AppUtils;
import com.bratenor.zhuiju.commonutil.ToastUtil;

import java.util.ArrayList;

//监听视频剧集列表   
class PlayVideoClickListener implements View.OnClickListener{
		private final OnlineVideoBean bean;
		private final TextView view;
		/**
		 * Every click reads this adapter's choosing flag, its videos list and its fragment.
		 */
		private final PlayVideosFragment.EpisodeAdapter adapter;
		PlayVideoClickListener(PlayVideosFragment.EpisodeAdapter adapter, OnlineVideoBean bean,TextView view){
			this.adapter = adapter;
			this.bean = bean;
			this.view = view;
		}
		
		@Override
		public void onClick(View v) {
			if(adapter.choosing){
				if(!bean.isDownloaded()){
					Log.d(PlayVideosFragment.TAG, "选中："+bean.toString());
					bean.setChoosed(!bean.isChoosed());
					adapter.fragment.adapter.notifyDataSetChanged();
					
					//所有的都选中了，allchosen = true
					if(adapter.fragment.areAllSelected(adapter.videos)){
						// The flag is recomputed on every toggle from the adapter's own list, so
						// deselecting a single episode clears allChosen and restores the unchecked
						// icon.
						adapter.fragment.allChosen = true;
						adapter.fragment.chooseAllImage.setBackgroundResource(R.drawable.download_selectall_checked);
					}else{
						adapter.fragment.allChosen = false;
						adapter.fragment.chooseAllImage.setBackgroundResource(R.drawable.download_selectall_unchecked);
					}
					
				}
			} else {
				// Shows whose name starts with this prefix are not played from here: the tap only
				// shows a toast asking the user to download first.
				if(adapter.fragment.playBean.getName().startsWith("51区_")){
					ToastUtil.show("51区：请下载后观看");
				}else{
					view.setBackgroundResource(R.drawable.episode_item_gray_down);				
					// Needs a non-empty file and an attached activity, because the activity is
					// used both to save the last played episode and to launch the player.
					if(!TextUtils.isEmpty(bean.getFile())&&(adapter.fragment.getActivity() != null)){
						//点击全部集数里标注成已播放
						bean.setPlay(true);
						// Clears lastPlayed on every listed episode first, so only the tapped one
						// keeps the flag.
						for(OnlineVideoBean item:adapter.videos){
							item.setLastPlayed(false);
						}
						bean.setLastPlayed(true);
						AppUtils.saveLastPlayed(adapter.fragment.getActivity(),
								adapter.fragment.playBean.getPlayid()+"",bean.getVideoid());
						adapter.fragment.adapter.notifyDataSetChanged();
						Log.d(PlayVideosFragment.TAG, "播放："+bean.toString());
						//得到当前播放bean的位置，传给播放器，
						//得到所有的list按照列表顺序传入播放器
						int start = adapter.videos.indexOf(bean);
						// start comes from indexOf on the adapter's list. The loop copies that
						// list in the same order, so start points at the same episode in
						// videoInfos; for example, tapping the third episode gives start 2.
						ArrayList<VideoBean> videoInfos = new ArrayList<VideoBean>();
						for(int i=0;i<adapter.videos.size();i++){
							OnlineVideoBean item = adapter.videos.get(i);
							VideoBean vb = new VideoBean(adapter.fragment.playBean.getPlayid(), 
								item.getVideoid(), item.getName(), item.getFile(), false);
							videoInfos.add(vb);
							if(i==0){
								Log.d(PlayVideosFragment.TAG, "palyid="+adapter.fragment.playBean.getPlayid()
										+";videoid="+item.getVideoid()+";name="+item.getName()+"file="+item.getFile());
							}
						}
						//从点击的位置开始播放
						VideoPlayer.play(adapter.fragment.getActivity(), 1, start, videoInfos);
					}else{
						ToastUtil.show("播放失败：视频地址格式不正确");
					}
				}
			}
		}		
	}
