/*
 * Adds a typed API on top of the refreshlistview pull base. Mode maps to the base's direction bit
 * flags, the listener receives this view instead of a direction number, and the list is returned
 * as T. The default mode is pull down only.
 */
package com.bratenor.zhuiju.customview.pulltorefreshlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 下拉刷新控件的泛型版本：拉动方向用 Mode 表示，监听回调收到控件本身。
 * 拉动与刷新的行为与 refreshlistview.PullToRefreshBase 相同。
 */
public abstract class PullToRefreshBase<T extends View>
        extends com.bratenor.zhuiju.customview.refreshlistview.PullToRefreshBase {

    public enum Mode {
        /** 只能下拉 */
        PULL_FROM_START,
        /** 只能上拉 */
        PULL_FROM_END,
        BOTH
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    private OnRefreshListener<T> refreshListener;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This narrows the base's default of both directions, so pulling up needs
        // setMode(Mode.PULL_FROM_END) or setMode(Mode.BOTH).
        setMode(Mode.PULL_FROM_START);
    }

    public void setMode(Mode mode) {
        // BOTH sets both bits, PULL_FROM_END sets only the pull-up bit, and any other value, null
        // included, allows only pull down.
        enabledModes = mode == Mode.BOTH ? MODE_PULL_DOWN | MODE_PULL_UP
                : mode == Mode.PULL_FROM_END ? MODE_PULL_UP : MODE_PULL_DOWN;
    }

    /** 本次刷新的方向 */
    public Mode getCurrentMode() {
        // Any mode other than pull up reports PULL_FROM_START, including before the first refresh.
        return currentMode == MODE_PULL_UP ? Mode.PULL_FROM_END : Mode.PULL_FROM_START;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        refreshListener = listener;
    }

    @Override
    protected void callRefreshListener() {
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    @SuppressWarnings("unchecked")
    public T getRefreshableView() {
        // The cast is correct only when createRefreshableView returns an instance of T.
        return (T) refreshableView;
    }
}
