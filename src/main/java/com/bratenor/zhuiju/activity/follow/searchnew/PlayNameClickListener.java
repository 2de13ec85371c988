package com.bratenor.zhuiju.activity.follow.searchnew;

import android.view.View;
import android.widget.AdapterView;

import com.bratenor.zhuiju.activity.follow.bean.PlayBean;

/**
 * A play tapped in the hot list or among the typed-ahead results is searched by its name.
 */
class PlayNameClickListener implements AdapterView.OnItemClickListener {
	final SearchActivity_new activity;

	PlayNameClickListener(SearchActivity_new activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.search(((PlayBean) parent.getItemAtPosition(position)).getName());
	}
}
