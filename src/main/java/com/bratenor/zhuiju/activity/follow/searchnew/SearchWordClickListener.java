/*
 * Turns a tap on a search-word row into a search: the row position picks the keyword from the
 * fragment's list, and the hosting SearchActivity_new runs it.
 */
package com.bratenor.zhuiju.activity.follow.searchnew;

import android.view.View;
import android.widget.AdapterView;

class SearchWordClickListener implements AdapterView.OnItemClickListener {
	final SearchWordsFragment fragment;

	SearchWordClickListener(SearchWordsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		((SearchActivity_new) fragment.getActivity()).search(fragment.keywords.get(position).getKeyword());
	}
}
