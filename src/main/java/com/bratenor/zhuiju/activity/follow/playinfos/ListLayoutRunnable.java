/*
 * A Runnable that only asks the given HorizontalListView for a new layout, so the request can be
 * run later.
 */
package com.bratenor.zhuiju.activity.follow.playinfos;

class ListLayoutRunnable implements Runnable {
	private final HorizontalListView listView;
	ListLayoutRunnable(HorizontalListView listView){
		this.listView = listView;
	}
    @Override
    public void run() {
        listView.requestLayout();
    }
}
