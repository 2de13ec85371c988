/*
 * Builds the rows of a grouped recommendation list, where each row shows a title and a
 * horizontally paged strip of the plays of one PlayGroup. For every row, getView binds a fresh
 * MyPagerAdapter to the row's pager and restores the page last saved through TokenUtil for that
 * row index. It then attaches a PageChangeListener that saves later page changes and the viewed
 * marker. The viewHolder and pagerAdapter fields hold the row bound last, and the listeners and
 * the dot helper read them.
 */
package com.bratenor.zhuiju.activity.newui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.bratenor.zhuiju.MyApp;
import com.bratenor.zhuiju.R;
import com.bratenor.zhuiju.activity.follow.bean.PlayBean;
import com.bratenor.zhuiju.activity.global.AppUtils;
import com.bratenor.zhuiju.bean.PlayGroup;
import com.bratenor.zhuiju.commonutil.LoadingDialog;
import com.bratenor.zhuiju.commonutil.TokenUtil;
import com.bratenor.zhuiju.customview.MyViewPager;

import java.util.ArrayList;
import java.util.List;

public class HotRecommendAdapter extends BaseAdapter {
	/**
	 * Dot views in page order, shared with DotIndicatorListener, which recolours them by index.
	 */
	List<View> dotViews;
	/** 当前页 */
	private int currentPage = 0;
	private String[] monthNames = new String[] { "Jan", "Feb", "Mar", "Apr",
			"May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };
	private int startPage = 1;
	private String monthName;
	private String dateKey;

	private List<PlayGroup> playGroups;
	private Context context;
	private LoadingDialog dialog;
	private LoadingDialog loadingDialog;
	/**
	 * PageChangeListener calls notifyDataSetChanged through this field, so it reaches whichever
	 * pager adapter was bound last.
	 */
	MyPagerAdapter pagerAdapter;
	private BitmapUtils bitmapUtils;
	HotRecommendViewHolder viewHolder = null;
	private float xOffset,yOffset;
	private float width,height;

	public HotRecommendAdapter(Context context, BitmapUtils bitmapUtils,
			List<PlayGroup> playGroups, LoadingDialog dialog) {
		this.context = context;
		this.bitmapUtils = bitmapUtils;
		this.playGroups = playGroups;
		this.dialog = dialog;
		this.dotViews = new ArrayList<View>();
		// A dialog separate from the one passed in; this one is handed to every row's pager
		// adapter and is shown and closed by the page click flow.
		loadingDialog = new LoadingDialog(context, false);
	}

	public void setPlayGroups(List<PlayGroup> playGroups) {
		this.playGroups = playGroups;
	}

	@Override
	public int getCount() {
		return playGroups == null ? 0 :playGroups.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.item_hotrecommend_list, null);
			viewHolder = new HotRecommendViewHolder();
			viewHolder.viewPager = (MyViewPager) convertView.findViewById(R.id.vp);
			viewHolder.titleLayout = (LinearLayout) convertView.findViewById(R.id.ll_view_pager_title);
			viewHolder.dotLayout = (LinearLayout) convertView.findViewById(R.id.ll_view_pager_item_dot_layout);
			viewHolder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
			viewHolder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.rl_hot_list_item);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (HotRecommendViewHolder) convertView.getTag();
		}
		// The marker is the row's first play id with a fixed prefix, built the same way as in
		// MyPagerAdapter so the two compare equal. Each group must hold at least one play, or
		// get(0) throws.
		final String playid = "shenqi"+playGroups.get(position).getPlays().get(0).getPlayid();
		// A new pager adapter is made on every bind, because a recycled row may now show a
		// different group.
		pagerAdapter = new MyPagerAdapter(context ,playGroups, position, bitmapUtils,loadingDialog);
		viewHolder.viewPager.setAdapter(pagerAdapter);
		// Page 0 is the pager's default, so only a nonzero saved page needs to be applied.
		if(TokenUtil.getSavedPage(position) != 0)
			viewHolder.viewPager.setCurrentItem(TokenUtil.getSavedPage(position));
		
		viewHolder.viewPager.setOnPageChangeListener(new PageChangeListener(this,playid, position));
		viewHolder.titleText.setText(playGroups.get(position).getTitle());
		String date= playGroups.get(position).getDate();
		if(position == 0 || TextUtils.equals(playGroups.get(position-1).getDate(), date)){
			
		}

		// The date must split on "-" into at least two parts, with the month second. For example,
		// a second part of "3" matches i+1 at i = 2 and gives "Mar", while "03" matches nothing
		// and leaves monthName as it was.
		String[] dates = playGroups.get(position).getDate().split("-");
		for(int i=0; i<monthNames.length; i++){
			if(dates[1].equals(i+1+"")){
				monthName = monthNames[i];
			}
		}
		return convertView;
	}

	/**
	 * Adds a new row of dots, centred at the bottom of the item layout of the row bound last, with
	 * one dot per play and the first one red. It then replaces that pager's listener with
	 * DotIndicatorListener.
	 */
	private void addDotIndicator(List<PlayBean> playBeanList) {
		final LinearLayout layout = new LinearLayout(MyApp.getAppContext());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		viewHolder.itemLayout.addView(layout, params);
		// Each dot is a 3dp square with 6dp right and bottom margins, converted to pixels for the
		// screen density.
		LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(AppUtils.dip2px(3), AppUtils.dip2px(3));
		dotParams.setMargins(0, 0, AppUtils.dip2px(6), AppUtils.dip2px(6));
		layout.removeAllViews();
		// The shared list is cleared so that dot indices restart at 0 and line up with page
		// indices.
		dotViews.clear();
		for (int i = 0; i < playBeanList.size(); i++) {
			View view = new View(MyApp.getAppContext());
			if (i == 0) {
				view.setBackgroundResource(R.drawable.hot_indecate_point_red);
			} else {
				view.setBackgroundResource(R.drawable.hot_indecate_point_white);
			}

			layout.addView(view, dotParams);
			dotViews.add(view);
		}
		// 监听切换效果
		viewHolder.viewPager.setOnPageChangeListener(new DotIndicatorListener(this));
	}
}
