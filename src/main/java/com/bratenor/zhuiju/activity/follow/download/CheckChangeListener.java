/*
 * Reacts to one row's checkbox by storing the new state on that row's data item and in the
 * adapter's check-state map. It then picks the select-all icon from the activity's isAllChosen
 * over the data. Both updates run first so that check already sees the new state.
 */
package com.bratenor.zhuiju.activity.follow.download;

import android.widget.CompoundButton;

import com.bratenor.zhuiju.R;

/**
 * 勾选一行，全选图标随之变化
 */
class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    final DownloadActivity.DownloadAdapter adapter;
    final int position;

    CheckChangeListener(DownloadActivity.DownloadAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        adapter.data.get(position).setChoosed(isChecked);
        adapter.getCheckStates().put(position, isChecked);
        adapter.activity.selectAllImage.setBackgroundResource(adapter.activity.isAllChosen(adapter.data)
                ? R.drawable.download_selectall_checked : R.drawable.download_selectall_unchecked);
    }
}
