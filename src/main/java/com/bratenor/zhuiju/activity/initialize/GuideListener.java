/*
 * Guide pages call these to move between steps, e.g. the first page calls showSecondGuide and the
 * second calls showThirdGuide.
 */
package com.bratenor.zhuiju.activity.initialize;

/**
 * 设置引导的步骤回调，由 GuideActivityForNewUE 实现
 */
public interface GuideListener {

    void showFirstGuide();

    void showSecondGuide();

    void showThirdGuide();

    void showFourthGuide();

    void finishGuide();

    void showExitConfirm();
}
