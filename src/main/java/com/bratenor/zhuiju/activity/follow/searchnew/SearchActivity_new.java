/*
 * Search home screen. One transaction adds the keyword, hot list and instant result fragments. The
 * text watcher switches between the home part and the instant results while the user types, and
 * search opens the full results screen.
 */
package com.bratenor.zhuiju.activity.follow.searchnew;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.bratenor.zhuiju.R;
import com.bratenor.zhuiju.activity.BaseFragmentActivity;
import com.bratenor.zhuiju.commonutil.ActivityLauncher;

/**
 * 搜索：关键词和热门搜索；输入时下方即时列出匹配的剧，点搜索、关键词或列出的剧打开搜索结果页。
 */
public class SearchActivity_new extends BaseFragmentActivity {

	@ViewInject(R.id.search_et)
	EditText searchEdit;
	@ViewInject(R.id.search_tv)
	private TextView searchButton;
	@ViewInject(R.id.search_home_ll)
	View homeLayout;
	@ViewInject(R.id.search_result_fl)
	View resultLayout;

	/**
	 * Kept in a field so SearchTextWatcher can call its search on each change of the text.
	 */
	SearchResultFragment_new resultFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_new);
		// Injection must come before the listeners below are attached to searchEdit and
		// searchButton.
		ViewUtils.inject(this);

		resultFragment = new SearchResultFragment_new();
		getSupportFragmentManager().beginTransaction()
				.add(R.id.search_words_fl, SearchWordsFragment.newInstance(this))
				.add(R.id.search_hot_fl, new SearchHotFragment_new())
				.add(R.id.search_result_fl, resultFragment).commit();
		searchEdit.addTextChangedListener(new SearchTextWatcher(this));
		searchButton.setOnClickListener(new SearchButtonListener(this));
	}

	/**
	 * 打开搜索结果页
	 */
	void search(String keyword) {
		// The keyword is passed on as it is; an empty string is not filtered here.
		Intent intent = new Intent(this, SearchReasultActivity.class);
		intent.putExtra(SearchReasultActivity.EXTRA_KEYWORD, keyword);
		ActivityLauncher.start(this, intent);
	}
}
