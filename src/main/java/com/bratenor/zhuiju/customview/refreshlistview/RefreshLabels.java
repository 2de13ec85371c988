/*
 * Holds fixed hint strings for a pull-to-refresh view: four for the header's pull, release,
 * refreshing and done states, and four matching ones for the footer's load-more flow.
 */
package com.bratenor.zhuiju.customview.refreshlistview;

/**
 * 刷新标签类
 */
public class RefreshLabels {
    /**
     * 头部刷新标签
     */
    public static final String PULL_DOWN_HINT = "下拉刷新";
    public static final String RELEASE_TO_REFRESH_HINT = "释放立即刷新";
    public static final String REFRESHING_HINT = "正在刷新...";
    public static final String REFRESH_DONE_HINT = "刷新完成";

    /**
     * 底部刷新标签
     */
    public static final String PULL_UP_LOAD_HINT = "上拉加载更多";
    public static final String RELEASE_TO_LOAD_HINT = "释放立即加载";
    public static final String LOADING_HINT = "正在加载...";
    public static final String LOAD_DONE_HINT = "加载完成";
}
