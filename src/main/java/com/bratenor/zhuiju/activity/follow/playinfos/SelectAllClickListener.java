/*
 * Toggles selection of every episode on the visible page from the select-all button, keeping the
 * fragment's allChosen flag and its icon in step. Selecting all never marks an already-downloaded
 * episode as chosen.
 */
package com.bratenor.zhuiju.activity.follow.playinfos;

import android.view.View;

import com.bratenor.zhuiju.R;
import com.bratenor.zhuiju.commonutil.ToastUtil;

class SelectAllClickListener implements View.OnClickListener{

	private final PlayVideosFragment fragment;
	SelectAllClickListener(PlayVideosFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v) {
		// Checked over the full videos list, not just the visible page. When nothing is left to
		// download, the button only resets itself and shows a toast.
		if(fragment.areAllDownloaded(fragment.videos)){
			fragment.allChosen = false;
			fragment.chooseAllImage.setBackgroundResource(R.drawable.download_selectall_unchecked);
			ToastUtil.show("没有需要下载的视频");
		}else{
			if(fragment.allChosen){
				// Deselecting covers every visible episode, whether downloaded or not.
				for(int i=0;i<fragment.visibleVideos.size();i++){
					fragment.visibleVideos.get(i).setChoosed(false);
				}
				fragment.adapter.notifyDataSetChanged();
				//设置为未全部选中
				fragment.allChosen = false;
				fragment.chooseAllImage.setBackgroundResource(R.drawable.download_selectall_unchecked);
			}else{//未全部选中 -> 全选
				for(int i=0;i<fragment.visibleVideos.size();i++){
					if(!fragment.visibleVideos.get(i).isDownloaded()){
						fragment.visibleVideos.get(i).setChoosed(true);
					}else{
						fragment.visibleVideos.get(i).setChoosed(false);
					}
				}
				fragment.adapter.notifyDataSetChanged();
				//设置为全部选中
				fragment.allChosen = true;
				fragment.chooseAllImage.setBackgroundResource(R.drawable.download_selectall_checked);
			}
		}
	}

}
