/*
 * A horizontal strip with one equal-width TextView tab per title. Tapping a tab switches the
 * attached ViewPager to that page, and page changes recolor the tabs. setTabItemTitles should run
 * before setViewPager, because highlighting only touches tabs that already exist.
 */
package com.bratenor.zhuiju.customview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratenor.zhuiju.R;

import java.util.List;

/**
 * ViewPager的标签条：每页一个等宽标签，点击切换页面，当前页标签高亮
 */
public class ViewPagerIndicator extends LinearLayout {
	private ViewPager viewPager;

	public ViewPagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public void setTabItemTitles(List<String> titles) {
		removeAllViews();
		for (int i = 0; i < titles.size(); i++) {
			// A final copy of the index is captured by the click listener. Taps before any pager
			// is attached are ignored.
			final int page = i;
			TextView tab = new TextView(getContext());
			tab.setGravity(Gravity.CENTER);
			tab.setTextSize(16);
			tab.setText(titles.get(i));
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (viewPager != null) {
						viewPager.setCurrentItem(page);
					}
				}
			});
			// Zero width with weight 1 splits the strip evenly among the tabs.
			addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
	}

	/**
	 * position is both the first page shown and the tab highlighted at once.
	 */
	public void setViewPager(ViewPager pager, int position) {
		viewPager = pager;
		// setOnPageChangeListener replaces any single listener the pager already had.
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				highlight(position);
			}
		});
		viewPager.setCurrentItem(position);
		// Highlights immediately, because setCurrentItem on the page that is already current may
		// not call onPageSelected.
		highlight(position);
	}

	private void highlight(int position) {
		for (int i = 0; i < getChildCount(); i++) {
			TextView tab = (TextView) getChildAt(i);
			// Every child is cast to TextView and gets the selected or normal color, so only tabs
			// added by setTabItemTitles may be children.
			tab.setTextColor(getResources().getColor(i == position ? R.color.indicator_text_p : R.color.indicator_text_n));
		}
	}
}
