/*
 * Timer task that posts the auto-scroll message, so the carousel moves on the handler's thread
 * rather than the timer thread.
 */
package com.bratenor.zhuiju.activity.newui;

import java.util.TimerTask;

/**
 * 定时让轮播图滚到下一张
 */
class AutoScrollTask extends TimerTask {

    final HotRecommendFragment fragment;

    AutoScrollTask(HotRecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.handler.sendEmptyMessage(HotRecommendFragment.MSG_AUTO_SCROLL);
    }
}
