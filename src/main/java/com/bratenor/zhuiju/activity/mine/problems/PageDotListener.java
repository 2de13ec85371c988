/*
 * Keeps the content screen's indicator dots in step with the pager. On each page selection it
 * enables that page's dot and disables every other dot. The activity's dots list must hold one dot
 * per page, in page order.
 */
package com.bratenor.zhuiju.activity.mine.problems;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.bratenor.zhuiju.R;

class PageDotListener extends ViewPager.SimpleOnPageChangeListener {
    final MultiScreenContentActivity activity;

    PageDotListener(MultiScreenContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        activity.dots.get(position).setImageResource(R.drawable.dot_enable);
        for (int i = 0; i < activity.dots.size(); i++) {
            if (i != position) {
                activity.dots.get(i).setImageResource(R.drawable.dot_disable);
            }
        }
    }
}
