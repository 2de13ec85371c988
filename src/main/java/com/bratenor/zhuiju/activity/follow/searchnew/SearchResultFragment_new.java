/*
 * Instant result list under the search box. Each search call shows a loading dialog and asks for
 * page 1 with 20 plays, and FragmentResultHandler receives the reply. A tap on a play searches by
 * its name through the activity.
 */
package com.bratenor.zhuiju.activity.follow.searchnew;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.bratenor.zhuiju.R;
import com.bratenor.zhuiju.activity.BaseFragment;
import com.bratenor.zhuiju.activity.follow.bean.PlayBean;
import com.bratenor.zhuiju.commonutil.LoadingDialog;

import java.util.List;

/**
 * 输入时即时列出的搜索结果(第一页)，点一部剧即按剧名搜索。
 */
public class SearchResultFragment_new extends BaseFragment {

	static final String TAG = SearchResultFragment_new.class.getSimpleName();

	@ViewInject(R.id.search_result_lv)
	ListView listView;
	@ViewInject(R.id.search_empty_tv)
	View emptyView;
	LoadingDialog loadingView;
	List<PlayBean> plays;
	ResultAdapter adapter;
	Handler handler = new FragmentResultHandler(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_search_result, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		ViewUtils.inject(this, getView());
		loadingView = new LoadingDialog(getActivity(), true);
		// The host must be a SearchActivity_new, or this cast throws.
		listView.setOnItemClickListener(new PlayNameClickListener((SearchActivity_new) getActivity()));
	}

	/**
	 * Every change of the text triggers a new request, and nothing here cancels an earlier one
	 * that is still running.
	 */
	void search(String keyword) {
		loadingView.show("搜索中...");
		SearchRequest.send(new FragmentSearchCallBack(this), SearchRequest.OPCODE_SEARCH, "keyword", keyword,
				"pagecount", 20, "pagenum", 1);
	}

	/**
	 * Uses the hot list's rows for its items, but starts from the given list instead of an empty
	 * one.
	 */
	class ResultAdapter extends SearchHotFragment_new.PlayListAdapter {

		ResultAdapter(List<PlayBean> plays, Context context) {
			super(context);
			// Replaces the empty list the parent created with the caller's list; the list is
			// shared, not copied.
			this.plays = plays;
		}
	}
}
