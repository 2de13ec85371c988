/*
 * A callback that receives the clicked view and its index in the row.
 */
package com.bratenor.zhuiju.customview;

import android.view.View;

/**
 * 横向标签的点击
 */
public interface HorizontalListViewListener {
    void onItemClick(View view, int position);
}
