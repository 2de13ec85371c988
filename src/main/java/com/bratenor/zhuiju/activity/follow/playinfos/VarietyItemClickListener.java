/*
 * Handles taps on the variety fragment's title list. Position 0 is ignored, and any other tap
 * clears the select-all state and highlights the tapped row. When the tapped row differs from
 * selectedIndex, the old index is stored in previousPosition and the new row is selected.
 */
package com.bratenor.zhuiju.activity.follow.playinfos;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.bratenor.zhuiju.R;

class VarietyItemClickListener implements AdapterView.OnItemClickListener {
	final PlayVarietyFragment fragment;

	VarietyItemClickListener(PlayVarietyFragment fragment) {
		this.fragment = fragment;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Log.d(PlayVarietyFragment.TAG, "click position" + position);
		if (position == 0) {
			Log.d(PlayVarietyFragment.TAG, "bug:position==0,第0个位置的描述标签也能被点击?");
			return;
		}
		fragment.selectAllFlag = false;
		fragment.chooseAllImage.setBackgroundResource(R.drawable.download_selectall_unchecked);
		if (fragment.titleAdapter != null) {
			// Highlights the following row first, except when position equals titles.size().
			if (position != fragment.titles.size()) {
				fragment.titleAdapter.highlight(position + 1);
			}
			fragment.titleAdapter.highlight(position);
			if (fragment.selectedIndex != position) {
				if (fragment.previousPosition != fragment.selectedIndex) {
					fragment.previousPosition = fragment.selectedIndex;
				}
				fragment.selectItem(position);
				fragment.titleAdapter.notifyDataSetChanged();
				fragment.selectedIndex = position;
			}
		}
		// When the selection is still row 0, the previously selected row is highlighted again.
		if (fragment.selectedIndex == 0) {
			fragment.titleAdapter.highlight(fragment.previousPosition);
		}
	}
}
