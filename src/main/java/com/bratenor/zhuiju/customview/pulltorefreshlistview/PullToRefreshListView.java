/*
 * A pull-to-refresh wrapper around a plain ListView that is built from the container's attributes.
 */
package com.bratenor.zhuiju.customview.pulltorefreshlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 可下拉刷新的 ListView
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected AbsListView createRefreshableView(Context context, AttributeSet attrs) {
        // The base constructor makes this call, and the new ListView gets the base's layout
        // parameters.
        return new ListView(context, attrs);
    }
}
