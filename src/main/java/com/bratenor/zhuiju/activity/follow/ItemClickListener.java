/*
 * Opens the tapped play. Position indexes fragment.plays directly, so rows must line up one-to-one
 * with that list.
 */
package com.bratenor.zhuiju.activity.follow;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final FollowFragment fragment;

    ItemClickListener(FollowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.openPlayInfos(fragment.plays.get(position));
    }
}
