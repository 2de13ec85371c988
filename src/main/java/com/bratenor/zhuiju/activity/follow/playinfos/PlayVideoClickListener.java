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
		private final PlayVideosFragment.EpisodeAdapter holder;
		PlayVideoClickListener(PlayVideosFragment.EpisodeAdapter holder, OnlineVideoBean bean,TextView view){
			this.holder = holder;
			this.bean = bean;
			this.view = view;
		}
		
		@Override
		public void onClick(View v) {
			if(holder.choosing){
				// Downloaded episodes ignore taps in choosing mode. The chosen flag is toggled
				// rather than set, so a second tap deselects.
				if(!bean.isDownloaded()){
					Log.d(PlayVideosFragment.TAG, "选中："+bean.toString());
					bean.setChoosed(!bean.isChoosed());
					holder.fragment.adapter.notifyDataSetChanged();
					
					//所有的都选中了，allchosen = true
					if(holder.fragment.areAllSelected(holder.videos)){
						holder.fragment.allChosen = true;
						holder.fragment.chooseAllImage.setBackgroundResource(R.drawable.download_selectall_checked);
					}else{
						holder.fragment.allChosen = false;
						holder.fragment.chooseAllImage.setBackgroundResource(R.drawable.download_selectall_unchecked);
					}
					
				}
			} else {
				// Titles starting with "51区_" are download-only, so playback is refused with a
				// toast.
				if(holder.fragment.playBean.getName().startsWith("51区_")){
					ToastUtil.showMessage("51区：请下载后观看");
				}else{
					// The cell turns grey before the address check, so it turns grey even when
					// playback fails.
					view.setBackgroundResource(R.drawable.episode_item_gray_down);				
					// Playback needs a non-empty file address and an attached activity, because
					// getActivity() returns null after detach.
					if(!TextUtils.isEmpty(bean.getFile())&&(holder.fragment.getActivity() != null)){
						//点击全部集数里标注成已播放
						bean.setPlay(true);
						// Only one episode may carry the last-played mark, so all marks are
						// cleared before this one is set.
						for(OnlineVideoBean bb:holder.videos){
							bb.setLastPlayed(false);
						}
						bean.setLastPlayed(true);
						AppUtils.saveLastPlayed(holder.fragment.getActivity(),
								holder.fragment.playBean.getPlayid()+"",bean.getVideoid());
						holder.fragment.adapter.notifyDataSetChanged();
						Log.d(PlayVideosFragment.TAG, "播放："+bean.toString());
						//得到当前播放bean的位置，传给播放器，
						//得到所有的list按照列表顺序传入播放器
						int start = holder.videos.indexOf(bean);
						ArrayList<VideoBean> videoInfos = new ArrayList<VideoBean>();
						for(int i=0;i<holder.videos.size();i++){
							OnlineVideoBean bb = holder.videos.get(i);
							VideoBean vb = new VideoBean(holder.fragment.playBean.getPlayid(), 
								bb.getVideoid(), bb.getName(), bb.getFile(), false);
							videoInfos.add(vb);
							// Only the first entry is logged.
							if(i==0){
								Log.d(PlayVideosFragment.TAG, "palyid="+holder.fragment.playBean.getPlayid()
										+";videoid="+bb.getVideoid()+";name="+bb.getName()+"file="+bb.getFile());
							}
						}
						//从点击的位置开始播放
						VideoPlayer.play(holder.fragment.getActivity(), 1, start, videoInfos);
					}else{
						ToastUtil.showMessage("播放失败：视频地址格式不正确");
					}
				}
			}
		}		
	}
