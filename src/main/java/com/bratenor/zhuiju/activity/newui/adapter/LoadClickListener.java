/*
 * Handles a tap on a pager page. It shows the pager adapter's loading dialog with the waiting
 * message, hides that page's "new" badge and asks the adapter to fetch the full details of the
 * play at its position. PlayHandler or PlayInfoCallback closes the dialog later.
 */
package com.bratenor.zhuiju.activity.newui.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bratenor.zhuiju.R;

class LoadClickListener implements View.OnClickListener {
        final MyPagerAdapter pagerAdapter;
		final ImageView iv_new;
		final int position;

        LoadClickListener(final MyPagerAdapter myPagerAdapter,
                ImageView iv_new, int position) {
            pagerAdapter = myPagerAdapter;
            this.iv_new = iv_new;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
        	pagerAdapter.loadingDialog.setMessage(pagerAdapter.context.getString(R.string.waiting_latter));
			pagerAdapter.loadingDialog.show();
        	
        	iv_new.setVisibility(View.GONE);
        	pagerAdapter.requestPlayInfo(position);
        }
    }
