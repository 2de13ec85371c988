/*
 * Keeps a HorizontalListView in step with its adapter's data: a change flags the data as changed
 * and relays out, and an invalidation does the same after a reset.
 */
package com.bratenor.zhuiju.activity.follow.playinfos;

import android.database.DataSetObserver;

class ListDataObserver extends DataSetObserver {
	private final HorizontalListView listView;
	ListDataObserver(HorizontalListView listView){
		this.listView = listView;
	}
	@Override
    public void onChanged() {
       listView.mDataChanged = true;
       listView.mHasNotifiedRunningLowOnData = false;
       listView.unpressTouchedChild();
       listView.invalidate();
       listView.requestLayout();
    }
    @Override
    public void onInvalidated() {
    	listView.mHasNotifiedRunningLowOnData = false;
    	listView.unpressTouchedChild();
        // Only the invalidated case calls reset before the redraw and the layout request.
        listView.reset();
        listView.invalidate();
        listView.requestLayout();
    }
}
