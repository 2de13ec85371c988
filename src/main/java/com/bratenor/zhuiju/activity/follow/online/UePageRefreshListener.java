/*
 * Pages the PageFragmentNewUE play list on pull-to-refresh, keeping the page number in
 * fragment.pageNum.
 */
package com.bratenor.zhuiju.activity.follow.online;

import com.bratenor.zhuiju.customview.refreshlistview.PullToRefreshBase;

class UePageRefreshListener implements PullToRefreshBase.OnRefreshListener {

    private final PageFragmentNewUE fragment;

    UePageRefreshListener(PageFragmentNewUE fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(int direction) {
        // Direction 1 resets to page 1 and direction 2 advances, for example from 2 to 3. Both
        // call loadPlays with pageCount first and pageNum second. Other directions are ignored.
        if (direction == 1) {

            fragment.pageNum = 1;
            fragment.loadPlays(fragment.pageCount, fragment.pageNum);

        } else if (direction == 2) {
            fragment.pageNum++;
            fragment.loadPlays(fragment.pageCount, fragment.pageNum);

        }
    }

}
