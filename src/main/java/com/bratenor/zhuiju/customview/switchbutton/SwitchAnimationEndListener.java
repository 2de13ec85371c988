/*
 * Runs when a SlideSwitch slide animation ends: it records the new open or closed state on the
 * owner, tells the owner's listener if one is set, and moves the starting left edge to the end
 * reached, max_left when opened or min_left when closed, so the next move starts from there.
 */
package com.bratenor.zhuiju.customview.switchbutton;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class SwitchAnimationEndListener extends AnimatorListenerAdapter {
    final SlideSwitch owner;
    final boolean toOpen;

    SwitchAnimationEndListener(SlideSwitch owner, boolean toOpen) {
        this.owner = owner;
        this.toOpen = toOpen;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if(toOpen){
            // 设置开关状态-打开
            owner.isOpen = true;
            if(owner.listener != null) {
                owner.listener.open();
            }
            /// 设置标准坐标
            owner.frontRect_left_begin = owner.max_left;
        } else {
            // 设置开关状态-闭合
            owner.isOpen = false;
            if(owner.listener != null) {
                owner.listener.close();
            }
            // 设置起始坐标
            owner.frontRect_left_begin = owner.min_left;
        }
    }
}
