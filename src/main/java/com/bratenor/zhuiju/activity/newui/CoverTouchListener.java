/*
 * Pauses the carousel's auto-scroll while a finger is on it and resumes it when the finger lifts.
 */
package com.bratenor.zhuiju.activity.newui;

import android.view.MotionEvent;
import android.view.View;

/**
 * 手指按住轮播图时停止自动滚动，松开后继续
 */
class CoverTouchListener implements View.OnTouchListener {

    final HotRecommendFragment fragment;

    CoverTouchListener(HotRecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                fragment.stopAutoScroll();
                break;
            case MotionEvent.ACTION_UP:
            // CANCEL also restarts scrolling, so a gesture taken over by a parent view does not
            // leave the carousel stopped.
            case MotionEvent.ACTION_CANCEL:
                fragment.startAutoScroll();
                break;
            default:
                break;
        }
        // Returns false so the carousel still receives the touch for swipes and item clicks.
        return false;
    }
}
