/*
 * Handles a tab tap. It reads the pager's current item before moving the ViewPager to the tapped
 * tab's index, so a tap on the already-selected tab can be reported to the reselect listener.
 */
package com.viewpagerindicator;

import android.view.View;

class TabClickListener implements View.OnClickListener
{
	final TabPageIndicator indicator;
	
	TabClickListener(TabPageIndicator indicator)
	{
		this.indicator = indicator;
	}
	
	@Override
	public void onClick(View view) {
		TabPageIndicator.TabView tabview = (TabPageIndicator.TabView)view;
		int old_item = this.indicator.mViewPager.getCurrentItem();
		int item = tabview.getIndex();
		this.indicator.mViewPager.setCurrentItem(item, this.indicator.is_anim_item_change);
		if ((old_item == item) && (indicator.mTabReselectedListener != null))
			indicator.mTabReselectedListener.onTabReselected(item);
	}
}
