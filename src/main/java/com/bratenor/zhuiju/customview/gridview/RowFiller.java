package com.bratenor.zhuiju.customview.gridview;

import android.content.Context;
import android.view.View;

/**
 * An empty cell after a header in its row, as tall as the header, so the next row starts below it.
 */
class RowFiller extends View {

    final View header;

    RowFiller(Context context, View header) {
        super(context);
        this.header = header;
        setVisibility(INVISIBLE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), header.getMeasuredHeight());
    }
}
