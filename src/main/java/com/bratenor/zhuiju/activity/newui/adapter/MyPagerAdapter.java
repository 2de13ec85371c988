/*
 * Pages through the plays of one PlayGroup, or of the first group when groupIndex is -2; that
 * value also selects a page layout that shows update text. Each page shows a name, a picture, a
 * subscribe toggle and a "new" badge. Tapping a page runs requestPlayInfo; PlayInfoCallback parses
 * the answer and posts it to PlayHandler, which opens the detail screen or reports the failure.
 * Tapping the toggle goes through PlayApi.subscribe, and SubscribeCallback then updates the stored
 * state and refreshes the pages.
 */
package com.bratenor.zhuiju.activity.newui.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.bratenor.zhuiju.MyApp;
import com.bratenor.zhuiju.R;
import com.bratenor.zhuiju.activity.follow.bean.PlayBean;
import com.bratenor.zhuiju.activity.global.PlayApi;
import com.bratenor.zhuiju.bean.PlayGroup;
import com.bratenor.zhuiju.commonutil.LoadingDialog;
import com.bratenor.zhuiju.commonutil.ServerSettings;
import com.bratenor.zhuiju.commonutil.ToastUtil;
import com.bratenor.zhuiju.commonutil.TokenUtil;
import com.bratenor.zhuiju.commonutil.ViewFinder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public  class MyPagerAdapter extends PagerAdapter {
	private final int startPosition = 0;
	/**
	 * Stays an empty list when playGroups is null or empty, so getCount returns 0.
	 */
	ArrayList<PlayBean> plays = new ArrayList<PlayBean>();
	Context context;
	LoadingDialog loadingDialog;
	private BitmapUtils bitmapUtils;
	private List<PlayGroup> playGroups = new ArrayList<PlayGroup>();
	private SubscribeClickListener clickListener;

	private int groupIndex;
	private View currentView;
	/**
	 * Built without a looper argument, so it handles messages on the thread that created the
	 * adapter; this lets the HTTP callback reach the UI through it.
	 */
	Handler handler = new PlayHandler(this);
	private final int pageLimit = 3;

	public MyPagerAdapter(Context context, List<PlayGroup> playGroups,
			int groupIndex, BitmapUtils bitmapUtils, LoadingDialog loadingDialog) {
		this.context = context;
		this.bitmapUtils = bitmapUtils;
		this.playGroups = playGroups;
		this.groupIndex = groupIndex;
		this.loadingDialog = loadingDialog;
		this.clickListener = new SubscribeClickListener();
		// -2 is a mode value that takes the first group; any other value indexes playGroups
		// directly and must be in range.
		if (groupIndex == -2) {
			if (playGroups != null && playGroups.size() != 0)
				plays = playGroups.get(0).getPlays();
		} else {
			if (playGroups != null && playGroups.size() != 0)
				plays = playGroups.get(groupIndex).getPlays();
		}
	}

	@Override
	public int getCount() {
		return plays!= null && plays.size()!=0? plays.size(): 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes every notifyDataSetChanged destroy and rebuild all pages, so the
		// badge and the subscribe drawable are redrawn from the current data.
		return POSITION_NONE;
	}
	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		if (groupIndex == -2) {
			currentView = View.inflate(context,
					R.layout.item_classify_head_viewpager, null);
			TextView tvUpdate = ViewFinder.find(currentView,
					R.id.tv_update);
			tvUpdate.setText(plays.get(position).getUpdateDescription());
		} else {
			currentView = View.inflate(context,
					R.layout.item_hotrecommend_viewpager, null);
		}
		final ImageView iv_new = ViewFinder.find(currentView, R.id.iv_new);
		final ImageView iv_isfollow = ViewFinder.find(currentView, R.id.iv_isfollow);
		// The page index travels in the tag so that the single shared click listener knows which
		// play to subscribe.
		iv_isfollow.setTag(position);
		iv_isfollow.setOnClickListener(clickListener);
		if(plays.get(position).isIssubscibe()){
			iv_isfollow.setBackgroundResource(R.drawable.selector_btn_unsubscribe);
		}
		else{
			iv_isfollow.setBackgroundResource(R.drawable.selector_btn_subscribe);
		}
		// The badge key always comes from the group's first play and matches the marker
		// PageChangeListener saves. Only page 0 shows the badge, and only until that marker
		// appears in the viewed ids.
		final String playid = "shenqi" + plays.get(0).getPlayid();
		String viewedIds =TokenUtil.getViewedIds();
		if (position == 0) {
			iv_new.setVisibility(View.VISIBLE);
			if (viewedIds.contains(playid)) {
				iv_new.setVisibility(View.GONE);
			}
		}

		TextView tv_title = ViewFinder.find(currentView, R.id.tv_desc);
		ImageView iv_img_url = ViewFinder.find(currentView, R.id.iv_image);
		tv_title.setText(plays.get(position).getName());
		bitmapUtils.display(iv_img_url, plays.get(position).getPic());
		currentView.setOnClickListener(new LoadClickListener(this, iv_new, position));
		container.removeView(currentView);
		container.addView(currentView);
		return currentView;
	}


	/**
	 * PlayApi gets the shared dialog and reports back through a SubscribeCallback bound to the
	 * same position.
	 */
	private void subscribe(int position) {
		PlayApi.getInstance().subscribe(loadingDialog, plays.get(position),
				new SubscribeCallback(this, position));
	}
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
	/**
	 * 追剧
	 * 
	 */
	class SubscribeClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The tag holds the page index set in instantiateItem.
			int position = (Integer) v.getTag();

			// When the saved serial equals this fixed value, the user is told no box is bound and
			// no subscribe request is made.
			if (TokenUtil.getSn().equals("22012344321")) {
				ToastUtil.show("您还没有绑定过盒子，暂时无法追剧");
			} else {
				 subscribe(position);
			}
		}
	}



	/**
	 * Packs the opcode, the device brand as token and the play id into one JSON string, sent as
	 * the "data" query parameter of a GET to the cloud servlet. The answer goes to
	 * PlayInfoCallback.
	 */
	public void requestPlayInfo(int position) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("opcode", 200005);
			jsonObject.put("token", MyApp.deviceBrand);
			jsonObject.put("playlistid", plays.get(position).getPlayid());
		} catch (JSONException e) {
			ToastUtil.show("数据解析失败，请退出重试");
			e.printStackTrace();
		}
		String body = jsonObject.toString();
		final String url = ServerSettings.CLOUD_URL + "/vfs/servlet/WxbReqServlet";
		final HttpUtils httpUtils = new HttpUtils();
		final RequestParams requestParams = new RequestParams();
		requestParams.addQueryStringParameter("data", body);
		httpUtils.send(HttpRequest.HttpMethod.GET, url, requestParams, new PlayInfoCallback(this));
	}
}
