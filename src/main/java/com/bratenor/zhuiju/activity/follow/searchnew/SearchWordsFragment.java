/*
 * Shows a grid of search keywords fetched from the server. Once the activity is created,
 * onActivityCreated injects the grid, binds a KeywordAdapter to the shared keywords list, sets a
 * click listener and calls loadKeywords. loadKeywords sends a GET request whose response goes to a
 * SearchWordsCallback built with this fragment. Results reach the grid through the handler: a
 * message with what 0 carrying a keyword list replaces the list contents and refreshes the
 * adapter.
 */
package com.bratenor.zhuiju.activity.follow.searchnew;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.bratenor.zhuiju.MyApp;
import com.bratenor.zhuiju.R;
import com.bratenor.zhuiju.activity.BaseFragment;
import com.bratenor.zhuiju.activity.follow.bean.KeyWordBean;
import com.bratenor.zhuiju.commonutil.ServerSettings;
import com.bratenor.zhuiju.commonutil.ToastUtil;
import com.bratenor.zhuiju.commonutil.ViewFinder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchWordsFragment extends BaseFragment{

	static final String TAG = SearchWordsFragment.class.getSimpleName();

	@ViewInject(R.id.search_words_gv)
	private GridView wordsGrid;
	KeywordAdapter adapter;
	private Context context;
	/**
	 * This one list instance is shared with the adapter, and the handler clears and refills it in
	 * place, so the adapter and the fragment always point at the same object.
	 */
	List<KeyWordBean> keywords = new ArrayList<KeyWordBean>();
	private final int msgSuccess = 0;
	private final int msgError = 1;
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case msgSuccess:
				// For what 0, msg.obj must hold a List<KeyWordBean>; anything else makes this
				// unchecked cast throw ClassCastException when the list is used.
				List<KeyWordBean> words = (List<KeyWordBean>) msg.obj;
				keywords.clear();
				keywords.addAll(words);
				// setItems calls notifyDataSetChanged, which makes the grid redraw with the new
				// words.
				adapter.setItems(keywords);
				break;
			case msgError:
				// An error message leaves the current list and grid unchanged.
				break;
			}
		};
	};

	public static SearchWordsFragment newInstance(Context context) {
		SearchWordsFragment newFragment = new SearchWordsFragment();
		newFragment.context = context;
		return newFragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_search_words, null);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Fills wordsGrid from its @ViewInject annotation; the view exists only after
		// onCreateView, and the lines below dereference wordsGrid, so this call must come first.
		ViewUtils.inject(this, getView());

		adapter = new KeywordAdapter(keywords, getActivity());
		wordsGrid.setAdapter(adapter);

		wordsGrid.setOnItemClickListener(new SearchWordClickListener(this));
		// A fresh request is sent each time onActivityCreated runs.
		loadKeywords();
	}

	/**
	 * Asks for the first page of 20 keywords; the request is a JSON object with opcode 100015 and
	 * a token taken from MyApp.deviceBrand.
	 */
	public void loadKeywords() {
		JSONObject object = new JSONObject();
		try {
			object.put("opcode", 100015);
			object.put("token", MyApp.deviceBrand);
			object.put("pagecount", 20);
			object.put("pagenum", 1);
		} catch (JSONException e) {
			// If a put throws, a toast is shown and the request is still sent with whatever fields
			// were added before the failure.
			ToastUtil.show("数据解析失败，请退出重试");
			e.printStackTrace();
		}
		String data = object.toString();

		Log.i(TAG, "keywords url:" + ServerSettings.CLOUD_URL + "/vfs/servlet/AppReqServlet");

		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		// The whole JSON text travels as the single query parameter named data of a GET request.
		params.addQueryStringParameter("data", data);
		http.send(HttpRequest.HttpMethod.GET, ServerSettings.CLOUD_URL + "/vfs/servlet/AppReqServlet", params,
				new SearchWordsCallback(this));
	}

	class KeywordAdapter extends BaseAdapter {

		protected final String TAG = KeywordAdapter.class.getSimpleName();

		private Context context;

		private List<KeyWordBean> items;
		private LayoutInflater inflater;

		public KeywordAdapter(List<KeyWordBean> items, Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
			this.setItems(items);
		}

		/**
		 * A null list becomes an empty one, so getCount and getView never see null; a non-null
		 * list is kept by reference, not copied.
		 */
		public void setItems(List<KeyWordBean> items) {
			if (items != null)
				this.items = items;
			else {
				this.items = new ArrayList<KeyWordBean>();
			}
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return this.items.size();
		}

		@Override
		public Object getItem(int position) {
			return this.items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the item ID, so IDs are not stable across reloads.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final KeyWordBean item = this.items.get(position);
			// A recycled convertView is reused as is, and only the text is rebound.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_search_word,
						null);
			}
			TextView textView = ViewFinder.find(convertView,
					R.id.search_word_tv);
			textView.setText(item.getKeyword());
			return convertView;
		}
	}
}
