/*
 * Adapter for the variety range titles. Each title is a centred TextView, and the row at the
 * highlighted position is drawn in orange while the others are dark grey.
 */
package com.bratenor.zhuiju.activity.follow.playinfos;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bratenor.zhuiju.R;

import java.util.List;

/**
 * 综艺的区间目录：第0项是更新说明，其后是"N-M"区间，选中的区间高亮
 */
class TitleAdapter extends BaseAdapter {
	private final Activity activity;
	private final List<String> titles;
	/**
	 * Starts at 1, the first entry after the update note at index 0, until highlight is called.
	 */
	private int highlighted = 1;

	TitleAdapter(Activity activity, List<String> titles) {
		this.activity = activity;
		this.titles = titles;
	}

	/**
	 * Stores the position and redraws, so the orange colour moves to the chosen row; no range
	 * check is done here.
	 */
	void highlight(int position) {
		highlighted = position;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return titles.size();
	}

	@Override
	public Object getItem(int position) {
		return titles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused, and every attribute is set again below, so no setting carries
		// over from an earlier row.
		TextView title = convertView == null ? new TextView(activity) : (TextView) convertView;
		title.setGravity(Gravity.CENTER);
		title.setPadding(20, 0, 20, 0);
		title.setText(titles.get(position));
		title.setTextColor(position == highlighted ? activity.getResources().getColor(R.color.orange_st) : Color.DKGRAY);
		return title;
	}
}
