package com.bratenor.zhuiju.customview.gridview;

import android.view.View;
import android.widget.FrameLayout;

/**
 * A header cell: measured as wide as the grid's content, whatever the column width.
 */
class FullWidthLayout extends FrameLayout {

    final GridViewWithHeaderAndFooter grid;

    FullWidthLayout(GridViewWithHeaderAndFooter grid) {
        super(grid.getContext());
        this.grid = grid;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = grid.getMeasuredWidth() - grid.getPaddingLeft() - grid.getPaddingRight();
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), heightMeasureSpec);
    }
}
