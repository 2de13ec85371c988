/*
 * Supplies a ListView as the refreshable child of the pull-to-refresh base. getRefreshableView
 * casts the inherited refreshableView back to ListView, which holds as long as that field is the
 * view this factory made. Both empty-view setters route to the inner list.
 */
package com.bratenor.zhuiju.customview.refreshlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 可下拉刷新、上拉加载的 ListView
 */
public class PullToRefreshListView extends PullToRefreshBase implements EmptyViewHost {

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected AbsListView createRefreshableView(Context context, AttributeSet attrs) {
        // Passing attrs on lets the list read the same XML attributes as this container.
        return new ListView(context, attrs);
    }

    public ListView getRefreshableView() {
        return (ListView) refreshableView;
    }

    @Override
    public void setEmptyView(View emptyView) {
        refreshableView.setEmptyView(emptyView);
    }

    @Override
    public void setEmptyViewInternal(View emptyView) {
        // The EmptyViewHost hook and the public setter do the same thing. Both hand the view to
        // the inner list, which shows it in place of itself when its adapter is empty.
        setEmptyView(emptyView);
    }
}
