/*
 * Records page changes of one row's pager. Reaching page 1 appends the row's marker to the viewed
 * ids, joined with "lgm", and refreshes the pager adapter so the "new" badge disappears; the
 * contains check stops the marker from being added twice. Every selected page is then saved under
 * the row index, and HotRecommendAdapter restores it on the next bind.
 */
package com.bratenor.zhuiju.activity.newui.adapter;

import android.support.v4.view.ViewPager;

import com.bratenor.zhuiju.commonutil.TokenUtil;

class PageChangeListener implements ViewPager.OnPageChangeListener {
        final HotRecommendAdapter owner;
		final String tag;
		final int position;

        PageChangeListener(final HotRecommendAdapter hotRecommendAdapter,
                String tag, int position) {
            owner = hotRecommendAdapter;
            this.tag = tag;
            this.position = position;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int page) {
        	if(page == 1){
        		String oldTag = TokenUtil.getViewedIds();
        		if(!oldTag.contains(tag)){
        			String newTag = oldTag +"lgm"+  tag;
        			TokenUtil.saveViewedIds(newTag);
        			owner.pagerAdapter.notifyDataSetChanged();
        		}
        	}
        	TokenUtil.savePage(position, page);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

    }
