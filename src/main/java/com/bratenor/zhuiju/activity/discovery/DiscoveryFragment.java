/*
 * Shows the discovery screen: it relabels the hosting activity's shared header, then fills a
 * ViewPager with one page per tab entry, each page a DiscoveryFragmentManager built from the tab
 * list. initTabInfos builds tabInfos as name and index maps. The inner adapter reads that list for
 * the page count, the titles and the index passed to each page, so initTabInfos must run before
 * setupPager.
 */
package com.bratenor.zhuiju.activity.discovery;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.viewpagerindicator.UnderlinePageIndicator;
import com.bratenor.zhuiju.R;
import com.bratenor.zhuiju.activity.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;

public class DiscoveryFragment extends BaseFragment implements
		View.OnClickListener {
	private static final String TAG = "DiscoveryFragment";

	/**
	 * Tab labels in display order; a title's array index becomes its "isChoose" value in tabInfos.
	 */
	private static final String[] TAB_TITLES = { "热点", "世界杯", "搞笑", "福利", "动漫", "新闻" };
	/**
	 * Each map holds "name" (a title) and "isChoose" (its Integer index); the adapter passes this
	 * same list object to every page it creates.
	 */
	private ArrayList<HashMap<String, Object>> tabInfos = new ArrayList<HashMap<String, Object>>();
	private DiscoveryPagerAdapter pagerAdapter;
	private ArrayList<VideoEntry> videoEntries;
	@ViewInject(R.id.jx_indicator)
	UnderlinePageIndicator indicator;
	@ViewInject(R.id.jx_pager)
	ViewPager pager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle saved) {
		return inflater.inflate(R.layout.jinxuan, null);
	}

	@Override
	public void onActivityCreated(Bundle saved) {
		super.onActivityCreated(saved);
		// These header views belong to the hosting activity's layout, not this fragment's, so the
		// activity must contain these ids or the calls below dereference null.
		ImageView returnView = (ImageView) getActivity().findViewById(
				R.id.img_header_view_back_key);
		returnView.setVisibility(View.GONE);
		ImageView updateButton = (ImageView) (getActivity()
				.findViewById(R.id.header_view_update_bt_fragmenthead));
		TextView title = (TextView) getActivity().findViewById(
				R.id.tv_titlename_fragmenthead);
		title.setText("发现");
		// Clicks go to onClick, whose switch has no case, so they do nothing.
		updateButton.setOnClickListener(this);
		updateButton.setBackgroundResource(R.drawable.setdiscovery);
		// Fills the indicator and pager fields from the inflated view; setupPager reads them, so
		// this must come first.
		ViewUtils.inject(this, getView());
		initTabInfos();
		setupPager();
	}

	private void initTabInfos() {
		if (TAB_TITLES.length > 0) {
			// Clearing first keeps a repeated onActivityCreated from appending duplicate tabs.
			tabInfos.clear();
			for (int i = 0; i < TAB_TITLES.length; i++) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("name", TAB_TITLES[i]);
				map.put("isChoose", i);
				tabInfos.add(map);
				break; // 目前只加入第一条数据
			}
		}
	}

	private void setupPager() {
		pagerAdapter = new DiscoveryPagerAdapter(getChildFragmentManager());
		pager.setAdapter(pagerAdapter);
		pager.setOffscreenPageLimit(0);

		// The indicator is bound to the pager first, and page changes reach PageChangeListener
		// through the indicator.
		indicator.setViewPager(pager);
		indicator.setOnPageChangeListener(new PageChangeListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	class DiscoveryPagerAdapter extends FragmentPagerAdapter {
		public DiscoveryPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// For position 0 the map's "isChoose" is Integer 0, so the page receives the full tab
			// list and the channel name "0".
			return DiscoveryFragmentManager.newInstance(tabInfos, tabInfos.get(
					position).get("isChoose") + "");
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps the index in range; with one tab, every position maps to 0.
			return tabInfos.get(position % tabInfos.size()).get("name")
					.toString();
		}

		@Override
		public int getCount() {
			return tabInfos.size();
		}
	}
}
