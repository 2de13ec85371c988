/*
 * Thin subclass of Android's VideoView that is built from code with only a Context.
 */
package com.bratenor.zhuiju.activity.discovery;

import android.content.Context;

/**
 * 列表里播放视频的控件
 */
class VideoView extends android.widget.VideoView {

	VideoView(Context context) {
		super(context);
	}
}
