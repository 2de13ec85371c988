/*
 * Toggles select-all on the variety episode list. When every episode is already downloaded, it
 * clears the flag, shows the unchecked icon and a toast. Otherwise it flips selectAllFlag, marks
 * only the episodes that are not downloaded while the flag is on, and clears every mark when it is
 * off.
 */
package com.bratenor.zhuiju.activity.follow.playinfos;

import android.view.View;

import com.bratenor.zhuiju.R;
import com.bratenor.zhuiju.activity.follow.bean.OnlineVarietyVideoBean;
import com.bratenor.zhuiju.commonutil.ToastUtil;

/**
 * 综艺选集的全选/取消全选
 */
class ChooseAllClickListener implements View.OnClickListener {
	private final PlayVarietyFragment fragment;

	ChooseAllClickListener(PlayVarietyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.isAllDownloaded(fragment.videos)) {
			fragment.selectAllFlag = false;
			fragment.chooseAllImage.setBackgroundResource(R.drawable.download_selectall_unchecked);
			ToastUtil.show("没有需要下载的视频");
			return;
		}
		fragment.selectAllFlag = !fragment.selectAllFlag;
		for (OnlineVarietyVideoBean video : fragment.videos) {
			// Example: three episodes where the second is downloaded, with the flag now true, give
			// choosed values true, false, true.
			video.setChoosed(fragment.selectAllFlag && !video.isDownloaded());
		}
		fragment.videoAdapter.notifyDataSetChanged();
		fragment.chooseAllImage.setBackgroundResource(fragment.selectAllFlag ? R.drawable.download_selectall_checked
				: R.drawable.download_selectall_unchecked);
	}
}
