/*
 * Shows or hides the update page's "update all" bar as the list's scroll state changes.
 */
package com.bratenor.zhuiju.activity.apps;

import android.view.View;
import android.widget.AbsListView;

class ListScrollListener implements AbsListView.OnScrollListener {

		final AppsFragment fragment;

		ListScrollListener(AppsFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// the "update all" bar is only shown while the list is at rest
			switch (scrollState) {
			// SCROLL_STATE_FLING matches no case, so the bar stays hidden from the touch scroll
			// until the list goes idle.
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				fragment.downloadAllLayout.setVisibility(View.GONE);
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				fragment.downloadAllLayout.setVisibility(View.VISIBLE);
				break;
			}

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}
	}
