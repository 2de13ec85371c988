/*
 * A ViewPager meant to sit inside a scrolling parent. On touch-down it blocks the parent from
 * intercepting. On each move it keeps that block only while the horizontal distance from the down
 * point is at least the vertical one.
 */
package com.bratenor.zhuiju.customview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 列表中的 ViewPager：横向拖动时不让父列表拦截，纵向拖动仍交给列表
 */
public class MyViewPager extends ViewPager {

    private float downX;
    private float downY;

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // Claims the gesture from the start, so the parent cannot take it before the
                // direction is known.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // With dx 30 and dy 10 the pager keeps the drag. With dx 5 and dy 20 the parent
                // may intercept and scroll vertically. Equal distances, including none at all,
                // stay with the pager.
                getParent().requestDisallowInterceptTouchEvent(
                        Math.abs(ev.getX() - downX) >= Math.abs(ev.getY() - downY));
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
