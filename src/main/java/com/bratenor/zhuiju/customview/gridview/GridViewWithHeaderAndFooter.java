package com.bratenor.zhuiju.customview.gridview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A GridView whose header views each take a whole row across all columns, above the items. Header
 * positions come first and carry no item (getItemAtPosition gives null).
 */
public class GridViewWithHeaderAndFooter extends GridView {

    private final List<View> headers = new ArrayList<View>();
    /** Set by the GridView constructor from the layout, before the field initializers run. */
    private int requestedColumns;
    private HeaderGridAdapter headerAdapter;

    public GridViewWithHeaderAndFooter(Context context) {
        super(context);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addHeaderView(View v) {
        headers.add(v);
        if (headerAdapter != null) {
            headerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setNumColumns(int numColumns) {
        requestedColumns = numColumns;
        super.setNumColumns(numColumns);
    }

    /** Columns per row; 1 while an auto-fit count is not known yet. */
    int columns() {
        return requestedColumns > 0 ? requestedColumns : Math.max(getNumColumns(), 1);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        headerAdapter = new HeaderGridAdapter(this, headers, adapter);
        super.setAdapter(headerAdapter);
    }
}
