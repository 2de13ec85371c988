package com.bratenor.zhuiju.activity.follow.online;

import android.view.View;

/**
 * A click opens search on the fragment it was built with.
 */
class PageFragmentDownloadListener implements View.OnClickListener {
	
	final PageFragmentNew fragment;

	PageFragmentDownloadListener(PageFragmentNew fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.openSearch();
	}
	
}
