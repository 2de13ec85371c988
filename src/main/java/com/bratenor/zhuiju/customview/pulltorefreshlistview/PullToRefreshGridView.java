/*
 * A pull-to-refresh wrapper whose list is a GridViewWithHeaderAndFooter built from the same
 * attributes. Only pull down is on by default.
 */
package com.bratenor.zhuiju.customview.pulltorefreshlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;

import com.bratenor.zhuiju.customview.gridview.GridViewWithHeaderAndFooter;

/**
 * 可下拉刷新、上拉加载的 GridView(带头尾布局的 GridViewWithHeaderAndFooter)
 */
public class PullToRefreshGridView extends PullToRefreshBase<GridViewWithHeaderAndFooter> {

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected AbsListView createRefreshableView(Context context, AttributeSet attrs) {
        // This is called from the base constructor, before any subclass fields are set, so it must
        // not rely on instance state.
        return new GridViewWithHeaderAndFooter(context, attrs);
    }
}
