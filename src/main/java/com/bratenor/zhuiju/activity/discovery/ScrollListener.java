/*
 * Stops the inline video as soon as the user starts dragging the hot list, by resetting the
 * adapter.
 */
package com.bratenor.zhuiju.activity.discovery;

import android.widget.AbsListView;

/**
 * 滑动列表时停止播放
 */
class ScrollListener implements AbsListView.OnScrollListener {
	final HotFragment fragment;

	ScrollListener(HotFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Only the drag state reacts. The fling and idle states that follow a drag leave playback
		// alone, since it has already stopped.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
			fragment.adapter.reset();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
