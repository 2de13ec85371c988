/*
 * Runs the header collapse animation by copying each animated value into the header view's layout
 * height.
 */
package com.bratenor.zhuiju.activity.follow.online;

import com.nineoldandroids.animation.ValueAnimator;

class HideHeaderUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    
    private final PlaysClassifySeachActivity activity;
    
    HideHeaderUpdateListener(PlaysClassifySeachActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Float values or this cast fails. intValue truncates, so 12.9
        // becomes 12.
        activity.headerView.getLayoutParams().height = ((Float) animation.getAnimatedValue())
                .intValue();
        // Changing the LayoutParams does not resize the view by itself; requestLayout applies the
        // new height.
        activity.headerView.requestLayout();
    }
}
