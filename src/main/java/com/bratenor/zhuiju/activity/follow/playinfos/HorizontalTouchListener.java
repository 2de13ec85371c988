/*
 * Forwards each touch event on the view to the owning HorizontalListView's gesture detector and
 * returns whether that detector consumed it.
 */
package com.bratenor.zhuiju.activity.follow.playinfos;

import android.view.MotionEvent;
import android.view.View;

/**
 * 把触摸事件交给列表的手势检测器
 */
class HorizontalTouchListener implements android.view.View.OnTouchListener {
	final HorizontalListView listView;

	HorizontalTouchListener(HorizontalListView listview) {
		listView = listview;
	}

	public boolean onTouch(View view, MotionEvent event) {
		return listView.mGestureDetector.onTouchEvent(event);
	}
}
