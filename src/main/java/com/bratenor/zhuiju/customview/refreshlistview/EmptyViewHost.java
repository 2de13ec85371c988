/*
 * Declares two setters through which a host view is handed its empty-state view.
 */
package com.bratenor.zhuiju.customview.refreshlistview;

import android.view.View;

public interface EmptyViewHost {
    public void setEmptyView(View emptyView);
    public void setEmptyViewInternal(View emptyView);
}
