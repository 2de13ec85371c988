/*
 * Turns pull-to-refresh events on the classify search list into play requests on the activity that
 * owns it.
 */
package com.bratenor.zhuiju.activity.follow.online;

import com.bratenor.zhuiju.customview.refreshlistview.PullToRefreshBase;

class ClassifySearchRefreshListener implements PullToRefreshBase.OnRefreshListener {
    
    private final PlaysClassifySeachActivity activity;
    
    ClassifySearchRefreshListener(PlaysClassifySeachActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onRefresh(int direction) {
        // Direction 1 calls requestPlays(true) and direction 2 calls requestPlays(false). Any
        // other direction value is ignored and starts no request.
        switch(direction) {
        case 1:
            activity.requestPlays(true);
            break;
        case 2:
            activity.requestPlays(false);
            break;
        default:
            break;
        }
    }

}
