/*
 * Wraps a ListAdapter for GridViewWithHeaderAndFooter. Each header fills a whole row: the first
 * cell holds the header in a full-width FullWidthLayout, and the rest are invisible RowFillers of
 * the same height. The wrapped items follow. The header list is the grid's own list, so headers
 * added later change getCount and the position mapping.
 */
package com.bratenor.zhuiju.customview.gridview;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

import java.util.List;

/**
 * Puts each header in the first cell of its own row (the cell spans the grid's width) with empty
 * cells after it, then the wrapped adapter's items.
 */
class HeaderGridAdapter extends BaseAdapter {

    final GridViewWithHeaderAndFooter grid;
    private final List<View> headers;
    private final ListAdapter adapter;

    HeaderGridAdapter(GridViewWithHeaderAndFooter grid, List<View> headers, ListAdapter adapter) {
        this.grid = grid;
        this.headers = headers;
        this.adapter = adapter;
        // Forwards the wrapped adapter's change and invalidate events, so the grid updates when
        // the real data changes.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        });
    }

    private int headerCells() {
        // With 2 headers and 3 columns, positions 0–5 are header cells and position 6 is item 0.
        // This is recomputed on each call, so it follows any change to the column count.
        return headers.size() * grid.columns();
    }

    @Override
    public int getCount() {
        return headerCells() + adapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        // Header cells have no data item, so they return null here and an id of -1 below.
        return position < headerCells() ? null : adapter.getItem(position - headerCells());
    }

    @Override
    public long getItemId(int position) {
        return position < headerCells() ? -1 : adapter.getItemId(position - headerCells());
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        if (position < headerCells()) {
            // Only the header's own cell can be clicked. Filler cells such as positions 1 and 2 in
            // a 3-column grid are disabled.
            return position % grid.columns() == 0;
        }
        return adapter.isEnabled(position - headerCells());
    }

    @Override
    public int getViewTypeCount() {
        return adapter.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Header cells are marked IGNORE_ITEM_VIEW_TYPE, so the grid never recycles them into item
        // positions.
        return position < headerCells() ? IGNORE_ITEM_VIEW_TYPE : adapter.getItemViewType(position - headerCells());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position >= headerCells()) {
            return adapter.getView(position - headerCells(), convertView, parent);
        }
        // position / columns picks the header for this row. Any cell other than the first gets a
        // new filler that copies that header's measured height.
        View header = headers.get(position / grid.columns());
        if (position % grid.columns() != 0) {
            return new RowFiller(grid.getContext(), header);
        }
        // A view can have only one parent, so the header is taken out of the cell it was placed in
        // earlier before it is wrapped again.
        if (header.getParent() != null) {
            ((ViewGroup) header.getParent()).removeView(header);
        }
        // A new wrapper is made on each call, and it measures itself at the grid's content width
        // instead of the column width.
        FrameLayout cell = new FullWidthLayout(grid);
        cell.addView(header);
        return cell;
    }
}
