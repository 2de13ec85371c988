package com.bratenor.zhuiju.activity.follow.online;

import android.view.View;

/**
 * A click opens the filter search of the fragment it was built with.
 */
class PageFilterClickListener implements View.OnClickListener {
	
	final PageFragmentNew fragment;

	PageFilterClickListener(PageFragmentNew fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.openClassifySearch();
	}
	
}
