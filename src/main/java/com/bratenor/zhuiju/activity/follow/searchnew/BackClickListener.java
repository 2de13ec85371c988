/*
 * Finishes the held SearchReasultActivity whenever the view it is attached to gets clicked.
 */
package com.bratenor.zhuiju.activity.follow.searchnew;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final SearchReasultActivity activity;
	
	BackClickListener(SearchReasultActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
