/*
 * Per frame, copies the animated left edge into the owner, derives alpha, and redraws.
 */
package com.bratenor.zhuiju.customview.switchbutton;

import android.animation.ValueAnimator;

class SwitchAnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener{

    final SlideSwitch owner;
    SwitchAnimationUpdateListener(SlideSwitch owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // 获取自己设置值
        owner.frontRect_left = (Integer) animation.getAnimatedValue();
        // 计算灰度
        owner.alpha = (int) (255.0F * owner.frontRect_left / owner.max_left);
        // 更新视图
        owner.invalidateView();
    }
}
