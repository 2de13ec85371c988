package com.bratenor.zhuiju.activity.follow.searchnew;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Typed text lists the matching plays in place of the keywords and hot list; an empty box brings
 * those back.
 */
class SearchTextWatcher implements TextWatcher {
	final SearchActivity_new activity;

	SearchTextWatcher(SearchActivity_new activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String keyword = s.toString().trim();
		if (keyword.length() == 0) {
			activity.homeLayout.setVisibility(View.VISIBLE);
			activity.resultLayout.setVisibility(View.GONE);
		} else {
			activity.homeLayout.setVisibility(View.GONE);
			activity.resultLayout.setVisibility(View.VISIBLE);
			activity.resultFragment.search(keyword);
		}
	}
}
