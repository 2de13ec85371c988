/*
 * A scrolling row of label views built from a BaseAdapter. Exactly one label is marked selected,
 * and selectedIndex records which one. setAdapter builds every view at once and selects index 0. A
 * click on a different label moves the selection, then calls the select listener and the click
 * listener in that order.
 */
package com.bratenor.zhuiju.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * 一行可横向滚动的筛选标签，始终选中一个（开始时为第一个）。点击其它标签时选中它并通知监听者
 */
public class HorizontalScrollLabelNew extends HorizontalScrollView implements View.OnClickListener {

    public interface OnItemSelectedListener {
        void onItemSelected(int index, View view);
    }

    private final LinearLayout labelLayout;
    private OnItemSelectedListener selectListener;
    private HorizontalListViewListener clickListener;
    private int selectedIndex;

    public HorizontalScrollLabelNew(Context context) {
        this(context, null);
    }

    public HorizontalScrollLabelNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Labels go into a single LinearLayout, because a HorizontalScrollView may hold only one
        // direct child.
        labelLayout = new LinearLayout(context);
        addView(labelLayout);
    }

    /**
     * No views are recycled (convertView is always null), so each call rebuilds the whole row. The
     * selection is reset to the first label, and no listener is told about it.
     */
    public void setAdapter(BaseAdapter adapter) {
        labelLayout.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View label = adapter.getView(i, null, labelLayout);
            label.setOnClickListener(this);
            labelLayout.addView(label);
        }
        select(0);
    }

    public void setSelectListener(OnItemSelectedListener listener) {
        selectListener = listener;
    }

    /**
     * This overload shares the name of the one above and is chosen by argument type. It sets a
     * separate listener, so both listeners can be active at the same time.
     */
    public void setSelectListener(HorizontalListViewListener listener) {
        clickListener = listener;
    }

    @Override
    public void onClick(View v) {
        int index = labelLayout.indexOfChild(v);
        // A second tap on the selected label does nothing, so the listeners hear only about real
        // changes.
        if (index == selectedIndex) {
            return;
        }
        select(index);
        if (selectListener != null) {
            selectListener.onItemSelected(index, v);
        }
        if (clickListener != null) {
            clickListener.onItemClick(v, index);
        }
    }

    /**
     * setSelected drives each label's selected state, so any selector-based styling follows the
     * current index. With no children only the index is stored.
     */
    private void select(int index) {
        selectedIndex = index;
        for (int i = 0; i < labelLayout.getChildCount(); i++) {
            labelLayout.getChildAt(i).setSelected(i == index);
        }
    }
}
