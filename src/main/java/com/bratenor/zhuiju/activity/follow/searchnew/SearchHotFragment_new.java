/*
 * Lists the hot searches. onActivityCreated sets the adapter and sends the hot list request, and
 * the handler swaps the received list into the adapter. A tap searches by the play's name.
 */
package com.bratenor.zhuiju.activity.follow.searchnew;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.bratenor.zhuiju.R;
import com.bratenor.zhuiju.activity.BaseFragment;
import com.bratenor.zhuiju.activity.follow.bean.PlayBean;
import com.bratenor.zhuiju.commonutil.ViewFinder;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门搜索：由 HotListCallBack 取得，点一部剧即按剧名搜索。
 */
public class SearchHotFragment_new extends BaseFragment {

	static final String TAG = SearchHotFragment_new.class.getSimpleName();

	@ViewInject(R.id.search_hot_lv)
	private ListView hotList;
	PlayListAdapter adapter;
	/**
	 * 0: msg.obj is the List<PlayBean> to show; 1: failed, the list stays as it is.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 0) {
				// The received list replaces the adapter's list by reference; any code other than
				// 0 leaves the old list showing.
				adapter.plays = (List<PlayBean>) msg.obj;
				adapter.notifyDataSetChanged();
			}
		};
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_search_hot, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		ViewUtils.inject(this, getView());
		// The adapter exists before the request is sent, so the handler always finds it set.
		adapter = new PlayListAdapter(getActivity());
		hotList.setAdapter(adapter);
		// The host activity must be a SearchActivity_new, or this cast throws.
		hotList.setOnItemClickListener(new PlayNameClickListener((SearchActivity_new) getActivity()));
		SearchRequest.send(new HotListCallBack(this), SearchRequest.OPCODE_HOT);
	}

	/**
	 * Rows of play names, shared with SearchResultFragment_new.
	 */
	static class PlayListAdapter extends BaseAdapter {
		/**
		 * Package-visible and non-final so that the handler and ResultAdapter can replace the
		 * list; it starts empty, which makes getCount 0 until data arrives.
		 */
		List<PlayBean> plays = new ArrayList<PlayBean>();
		private LayoutInflater inflater;

		PlayListAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return plays.size();
		}

		@Override
		public Object getItem(int position) {
			return plays.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused, and only its name is set again.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_search_play, null);
			}
			TextView nameView = ViewFinder.find(convertView, R.id.search_play_tv);
			nameView.setText(plays.get(position).getName());
			return convertView;
		}
	}
}
