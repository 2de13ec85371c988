/*
 * Shows play categories as tabs over a ViewPager. The first tab is a hot-recommendation fragment,
 * and every other tab is a category page fragment built from the id at the same index of a
 * resource array. An intent extra naming a category selects the starting tab, matched against the
 * resource names with their spaces removed. The activity also serves as the navigation-drawer and
 * online-play callback, whose methods launch another activity or do nothing.
 */
package com.bratenor.zhuiju.activity.follow.online;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.viewpagerindicator.TabPageIndicator;
import com.bratenor.zhuiju.R;
import com.bratenor.zhuiju.activity.BaseFragmentActivityUmeng;
import com.bratenor.zhuiju.activity.follow.download.DownloadActivity;
import com.bratenor.zhuiju.activity.follow.searchnew.SearchActivity_new;
import com.bratenor.zhuiju.activity.mine.AboutVideoSmartActivity;
import com.bratenor.zhuiju.activity.mine.internet.RelayConfigActivity;
import com.bratenor.zhuiju.activity.mine.problems.MultiScreenActivity;
import com.bratenor.zhuiju.activity.mine.problems.ProblemsActivity;
import com.bratenor.zhuiju.activity.mine.setting.AboutActivity;
import com.bratenor.zhuiju.activity.mine.share2.Share2Activity;
import com.bratenor.zhuiju.activity.newui.HotRecommendFragment;
import com.bratenor.zhuiju.activity.newui.NavigationDrawerFragment;
import com.bratenor.zhuiju.activity.newui.OnlinePlayCallback;
import com.bratenor.zhuiju.commonutil.ActivityLauncher;
import com.bratenor.zhuiju.commonutil.UmengUtil;

import java.util.ArrayList;

public class PlaysClassifyActivity extends BaseFragmentActivityUmeng
		implements View.OnClickListener,
		NavigationDrawerFragment.NavigationDrawerCallbacks, OnlinePlayCallback {

	final String tag = PlaysClassifyActivity.class.getSimpleName();

	/**
	 * Parallel to categoryIds by tab position; it also supplies the tab titles through the
	 * adapter.
	 */
	private String[] categoryNames;
	/**
	 * The id at index 0 is never read, because tab 0 always gets the hot fragment.
	 */
	private int[] categoryIds;
	private ArrayList<Fragment> fragments;
	
	private HotRecommendFragment hotFragment;
	private NavigationDrawerFragment drawerFragment;
	private OnlinePlayCallback navCallback;

	@ViewInject(R.id.viewpager)
	private ViewPager viewPager;
	@ViewInject(R.id.indicator)
	private TabPageIndicator tabIndicator;
	
	/**
	 * Stays 0, the hot tab, when the extra is missing, empty or matches no name.
	 */
	int currentPage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_video_plays_classify_for_new_ue);
		
		ViewUtils.inject(this);

		bindClickListeners();

		categoryNames = getResources().getStringArray(R.array.play_category_names);
		categoryIds = getResources().getIntArray(R.array.play_category_ids);

		// categoryExtraKey is an instance field initialised at construction, so it already holds
		// its value when onCreate runs.
		String categoryName = getIntent().getStringExtra(categoryExtraKey);
		if (!TextUtils.isEmpty(categoryName)) {
			for (int i = 0; i < categoryNames.length; i++) {
				// Spaces are stripped only from the resource name, so the caller must pass the
				// name without spaces; the comparison is exact and case-sensitive.
				if (categoryName.equals(categoryNames[i].replace(" ", ""))) {
					currentPage = i;
					break;
				}
			}
		}
		Log.d(tag, "currentPageNum:" + currentPage);
		fragments = new ArrayList<Fragment>();
		// One fragment per name keeps getCount and getPageTitle in step with categoryNames.
		for (int i = 0; i < categoryNames.length; i++) {
			if (i == 0) {
				fragments.add(HotRecommendFragment.newInstance());
			} else {
				fragments.add(PageFragmentNew.newInstance(PlaysClassifyActivity.this, categoryIds[i]));
			}
		}

		pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		// ViewPager treats an offscreen limit below 1 as 1, so neighbouring pages are still kept
		// alive.
		viewPager.setOffscreenPageLimit(0);
		tabIndicator.setViewPager(viewPager);
		// The listener goes through the indicator because setViewPager makes the indicator the
		// pager's own listener, and it forwards page events to the one set here.
		tabIndicator.setOnPageChangeListener(new ClassifyPageChangeListener(this)) ;

		// Runs only after the adapter is attached, so the chosen index refers to an existing page.
		viewPager.setCurrentItem(currentPage, true);
	}


	
	@ViewInject(R.id.nv_toggle_to_follow)
	private ImageView toggleToFollowIv;
	
	/**
	 * Only the follow toggle gets this activity as its listener here, although onClick also
	 * handles the back, search and side-menu ids.
	 */
	private void bindClickListeners() {
		toggleToFollowIv.setOnClickListener(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void finish() {
		super.finish();
		// Emptying the list and notifying the adapter makes the pager report zero pages. The null
		// check covers finish being called before onCreate has built the list.
		if (fragments != null){
			fragments.clear();
			pagerAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			Log.d(tag, "on back");
			break;
		default:
			Log.d(tag, "other key click");
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both the back title and the follow toggle simply close this screen.
		case R.id.action_back_title_ll:
			finish();
			break;
		case R.id.action_btn1_ll:
			ActivityLauncher.start(this, new Intent(this, SearchActivity_new.class));
			break;
		case R.id.side_menu_iv:
			toggleDrawer();
			break;
		case R.id.nv_toggle_to_follow:
			finish();
			break;
		default:
			break;
		}
	}

	public void openSearch() {
		Intent intent = new Intent(this, SearchActivity_new.class);
		ActivityLauncher.start(this, intent);
	}


	@Override
	public void onPlayLoaded() {
		onDrawerOpened(true);
	}

	@Override
	public void onPlayError() {
		setWifiEnabled(true);
	}

	@Override
	public void setWifiEnabled(boolean isAutoSearch) {
	}

	@Override
	public void onPlayRefresh() {
		resetCategory();
	}

	public void resetCategory() {
	}

	@Override
	public void onPlayCleared() {
		openDownloads();
	}

	public void openDownloads() {
		ActivityLauncher.start(this, new Intent(this, DownloadActivity.class));
	}

	@Override
	public void onSearchClicked() {
		openSearch();
	}

	public void onDrawerOpened(boolean opened) {
	}

	@Override
	public void onDeviceClicked() {
		onMoreClicked();
	}

	@Override
	public void onInternetClicked() {
		ActivityLauncher.start(this, new Intent(this, RelayConfigActivity.class));
	}

	@Override
	public void onGuestClicked() {
		ActivityLauncher.start(this, new Intent(this, Share2Activity.class));
	}

	@Override
	public void onMoreScreenClicked() {
		Intent intent = new Intent(this, MultiScreenActivity.class);
		ActivityLauncher.start(this, intent);
	}

	@Override
	public void onMoreClicked() {
		ActivityLauncher.start(this, new Intent(this, AboutVideoSmartActivity.class));
	}


	@Override
	public void onAboutClicked() {
		ActivityLauncher.start(this, new Intent(this, AboutActivity.class));
	}

	@Override
	public void onHelpClicked() {
		ActivityLauncher.start(this, new Intent(this, ProblemsActivity.class));
		
		// The analytics event is named after this activity's class and is sent after the help
		// screen is launched.
		UmengUtil.onEvent(this, getClass().getSimpleName());
	}

	@Override
	public void onPositionSelected(int position) {
	}

	public void toggleDrawer() {
		drawerFragment.toggleDrawer();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}




	/**
	 * Assigned in onCreate in the same pass that creates fragments, which is why finish only uses
	 * it when fragments is non-null.
	 */
	private ViewPagerAdapter pagerAdapter;

	/**
	 * Reads the outer fragments and categoryNames. FragmentPagerAdapter keeps created fragments in
	 * the FragmentManager, so getItem is only asked for positions that have no fragment yet.
	 */
	public class ViewPagerAdapter extends FragmentPagerAdapter {

		public ViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return categoryNames[position];
		}
	}

	/**
	 * The caller stores the category name under this key to pick the starting tab.
	 */
	public final String categoryExtraKey = "arg_choose_category_name";
	
}
