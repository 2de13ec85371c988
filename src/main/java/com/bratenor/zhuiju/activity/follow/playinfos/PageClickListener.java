package com.bratenor.zhuiju.activity.follow.playinfos;

import android.view.View;

import com.bratenor.zhuiju.commonutil.ToastUtil;

class PageClickListener implements View.OnClickListener{
	private final int position;
	private final PlayVideosFragment fragment;
	PageClickListener(PlayVideosFragment fragment, int position){
		this.fragment = fragment;
		this.position = position;
	}
	@Override
	public void onClick(View v) {
		if(position<25){
			fragment.videosGridView.setSelection(1);
		}else{
			fragment.videosGridView.setSelection(position);
		}
		
		// each page holds 25 episodes; the view id is the 1-based page number
		int id = v.getId();
		int start = (id-1)*25;
		int endNum = id*25;
		// The last page is clamped to updatecount. For example, page 3 of 60 episodes covers
		// indices 50 to 60.
		if(endNum > fragment.playBean.getUpdatecount())
			endNum = fragment.playBean.getUpdatecount();
		// The server may return fewer episodes than updatecount: a page past them is empty.
		if(endNum > fragment.videos.size())
			endNum = fragment.videos.size();
		if(start > endNum)
			start = endNum;
		//这个位置退出了选中模式
		fragment.exitChooseMode();
		// subList gives a view backed by videos, not a copy.
		fragment.visibleVideos = fragment.videos.subList(start, endNum);
		if(fragment.adapter!=null&&fragment.visibleVideos!=null){
			fragment.adapter.setVideos(fragment.visibleVideos);
		}else{
			ToastUtil.show("正在获取数据中...");
		}
	}
}
