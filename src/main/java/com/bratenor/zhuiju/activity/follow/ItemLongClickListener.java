/*
 * A long press asks FollowFragment to confirm deleting the play at that position. Returning true
 * consumes the event, so no ordinary click follows.
 */
package com.bratenor.zhuiju.activity.follow;

import android.view.View;
import android.widget.AdapterView;

class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final FollowFragment fragment;

    ItemLongClickListener(FollowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.confirmDelete(fragment.plays.get(position));
        return true;
    }
}
