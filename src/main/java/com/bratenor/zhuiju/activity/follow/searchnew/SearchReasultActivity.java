/*
 * Paged search results for one keyword taken from the intent. onCreate sends page 1. Pulling loads
 * later pages through LoadMoreListener, and ResultHandler receives each reply. Tapping a row opens
 * the details, which hand the follow state back through onActivityResult. The adapter's follow
 * button sends a follow or unfollow request for its row.
 */
package com.bratenor.zhuiju.activity.follow.searchnew;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.bratenor.zhuiju.R;
import com.bratenor.zhuiju.activity.BaseFragmentActivity;
import com.bratenor.zhuiju.activity.follow.bean.PlayBean;
import com.bratenor.zhuiju.commonutil.ViewFinder;
import com.bratenor.zhuiju.customview.refreshlistview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果：每页20部，上拉加载下一页；点剧打开详情，可直接追剧。
 */
public class SearchReasultActivity extends BaseFragmentActivity {

	public static final String EXTRA_KEYWORD = "keyword";

	@ViewInject(R.id.action_back_title_ll)
	private LinearLayout backLayout;
	@ViewInject(R.id.action_title_tv)
	private TextView titleView;
	@ViewInject(R.id.search_result_ptrlv)
	PullToRefreshListView refreshListView;
	@ViewInject(R.id.search_progress_pb)
	View progressView;
	@ViewInject(R.id.search_empty_tv)
	View emptyView;
	@ViewInject(R.id.search_tip_tv)
	View tipView;
	ListView listView;

	/**
	 * The page to ask for, starting at 1.
	 */
	int page = 1;
	String keyword;
	List<PlayBean> plays = new ArrayList<PlayBean>();
	List<PlayBean> morePlays;
	/**
	 * The row that opened the details screen, so the returned follow state can be copied onto it.
	 */
	PlayBean selectedPlay;
	Handler handler = new ResultHandler(this);
	SearchResultAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_result);
		ViewUtils.inject(this);

		// The keyword is also the screen's title.
		keyword = getIntent().getStringExtra(EXTRA_KEYWORD);
		titleView.setText(keyword);
		backLayout.setOnClickListener(new BackClickListener(this));
		listView = refreshListView.getRefreshableView();
		refreshListView.setOnRefreshListener(new LoadMoreListener(this));
		listView.setOnItemClickListener(new PlayItemClickListener(this));
		search(keyword, false, page);
	}

	/**
	 * page 1 goes to ResultHandler as 0, later pages as 1 (more), errors as -1.
	 */
	void search(String keyword, boolean more, int page) {
		if (!more) {
			// Only a first-page search shows the full progress view; loading more leaves the list
			// in view.
			progressView.setVisibility(View.VISIBLE);
		}
		// Each page asks for 20 plays, so page n covers results 20*(n-1)+1 to 20*n.
		SearchRequest.send(new SearchCallBack(this, page, keyword), SearchRequest.OPCODE_SEARCH, "keyword", keyword,
				"pagecount", 20, "pagenum", page);
	}

	/**
	 * The details screen hands back the play; its follow state is copied onto the row it was opened from.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 100 with RESULT_OK, a non-null intent and a remembered row is handled;
		// anything else leaves the rows unchanged.
		if (requestCode == 100 && resultCode == RESULT_OK && data != null && selectedPlay != null) {
			PlayBean play = (PlayBean) data.getSerializableExtra("play");
			if (play != null) {
				selectedPlay.setIssubscibe(play.isIssubscibe());
				adapter.notifyDataSetChanged();
			}
		}
	}

	class SearchResultAdapter extends BaseAdapter {
		final String tag = SearchResultAdapter.class.getSimpleName();
		final Context context;
		/**
		 * Holds the list it was given, not a copy, so rows added to that list appear after
		 * notifyDataSetChanged.
		 */
		private final List<PlayBean> plays;
		private final LayoutInflater inflater;
		private final BitmapUtils bitmapUtils;

		SearchResultAdapter(List<PlayBean> plays, Context context) {
			this.plays = plays;
			this.context = context;
			inflater = LayoutInflater.from(context);
			bitmapUtils = new BitmapUtils(context);
		}

		/**
		 * Follows the play, or unfollows it when it is followed; SubscribeCallBack flips the flag.
		 */
		void subscribe(PlayBean pb) {
			// flag 2 is sent when the play is already followed and 1 when it is not.
			SearchRequest.send(new SubscribeCallBack(this, pb), SearchRequest.OPCODE_SUBSCRIBE, "playlistid",
					pb.getPlayid(), "flag", pb.isIssubscibe() ? 2 : 1);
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
			PlayBean play = plays.get(position);
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_online_play_new_ue_for_search, null);
			}
			ImageView playPic = ViewFinder.find(convertView, R.id.play_pic_iv);
			TextView playName = ViewFinder.find(convertView, R.id.play_name_tv);
			TextView playUpdateCount = ViewFinder.find(convertView, R.id.play_updatecount_tv);
			ImageView isPlayNew = ViewFinder.find(convertView, R.id.play_new_iv);
			ImageView subscribeBtn = ViewFinder.find(convertView, R.id.subscribe_ib);

			bitmapUtils.display(playPic, play.getPic());
			playName.setText(play.getName());
			playUpdateCount.setText(play.getUpdateDescription());
			isPlayNew.setVisibility(play.isNewed() ? View.VISIBLE : View.GONE);
			subscribeBtn.setBackgroundResource(play.isIssubscibe() ? R.drawable.selector_btn_unsubscribe
					: R.drawable.selector_btn_subscribe);
			// A new listener is set on every bind, because a recycled row would otherwise act on
			// the play it showed before.
			subscribeBtn.setOnClickListener(new SubscribeClickListener(this, play));
			return convertView;
		}
	}
}
