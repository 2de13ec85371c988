/*
 * Adapts a list of FilterLabel to one text view per label and shows each label's text. It is read
 * directly by index, and the caller owns the list it passes in.
 */
package com.bratenor.zhuiju.customview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bratenor.zhuiju.R;

import java.util.List;

/**
 * 为 HorizontalScrollLabelNew 生成标签视图，选中的标签文字变色
 */
public class FilterLabelAdapter extends BaseAdapter {

    private final Context context;
    private final List<FilterLabel> labels;

    public FilterLabelAdapter(Context context, List<FilterLabel> labels) {
        this.context = context;
        this.labels = labels;
    }

    @Override
    public int getCount() {
        return labels.size();
    }

    @Override
    public Object getItem(int position) {
        return labels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as it is. Both it and a newly inflated item_filter_label must
        // have a TextView as their root, or the cast fails.
        TextView label = (TextView) convertView;
        if (label == null) {
            label = (TextView) View.inflate(context, R.layout.item_filter_label, null);
        }
        label.setText(labels.get(position).getText());
        return label;
    }
}
