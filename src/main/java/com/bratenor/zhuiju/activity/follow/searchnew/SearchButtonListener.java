/*
 * Opens the results screen for the text in the search box with the surrounding blanks trimmed.
 */
package com.bratenor.zhuiju.activity.follow.searchnew;

import android.view.View;

class SearchButtonListener implements View.OnClickListener {
	final SearchActivity_new activity;

	SearchButtonListener(SearchActivity_new activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.search(activity.searchEdit.getText().toString().trim());
	}
}
