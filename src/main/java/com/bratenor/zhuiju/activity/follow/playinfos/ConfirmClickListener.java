/*
 * Calls the episode listener's playVideo for the dialog button it is set on, ignoring which button
 * fired.
 */
package com.bratenor.zhuiju.activity.follow.playinfos;

import android.content.DialogInterface;

/**
 * 流量提示里选择继续观看
 */
class ConfirmClickListener implements DialogInterface.OnClickListener {
	final EpisodeClickListener listener;

	ConfirmClickListener(EpisodeClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		listener.playVideo();
	}
}
