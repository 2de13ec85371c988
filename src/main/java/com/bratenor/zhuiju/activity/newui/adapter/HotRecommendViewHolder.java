/*
 * Field holder for one hot-list row: the pager, title and dot layouts, title text and row layout.
 * Each field is null until code in this package sets it.
 */
package com.bratenor.zhuiju.activity.newui.adapter;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratenor.zhuiju.customview.MyViewPager;

/**
 * 热门列表一行的视图
 */
class HotRecommendViewHolder {
    MyViewPager viewPager;
    LinearLayout titleLayout;
    LinearLayout dotLayout;
    TextView titleText;
    RelativeLayout itemLayout;
}
