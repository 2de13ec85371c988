/*
 * Listens to the discovery ViewPager and sends the stop-video broadcast whenever a page is
 * selected. Scroll progress and scroll state changes are ignored.
 */
package com.bratenor.zhuiju.activity.discovery;

import android.content.Intent;
import android.support.v4.view.ViewPager;

/**
 * 换页时停止正在播放的视频
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {
	final DiscoveryFragment fragment;

	PageChangeListener(DiscoveryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageSelected(int position) {
		// The broadcast is sent on every selection through the activity, so any receiver
		// registered for this action is reached.
		fragment.getActivity().sendBroadcast(new Intent("com.wxbrouter.stopvideo"));
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
