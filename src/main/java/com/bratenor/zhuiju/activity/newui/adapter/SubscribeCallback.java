/*
 * Completes a subscribe or unsubscribe started from MyPagerAdapter. After the base callback's own
 * success handling, it sets the play at the stored position to the inverse of the response's
 * subscribed flag. It then refreshes the pages, which redraws the toggle; onFinish does nothing.
 */
package com.bratenor.zhuiju.activity.newui.adapter;

import com.bratenor.zhuiju.activity.follow.bean.PlayBean;

class SubscribeCallback extends com.bratenor.zhuiju.activity.global.callback.SubscribeCallback {
        final MyPagerAdapter pagerAdapter;
		final int position;

        SubscribeCallback(final MyPagerAdapter myPagerAdapter,
                int position) {
            pagerAdapter = myPagerAdapter;
            this.position = position;
        }

        @Override
        public void onFinish() {
        }

        @Override
        public void onSuccess(PlayBean response) {
        	//服务器返回的追剧或取消追剧操作成功
            super.onSuccess(response);
          //修改剧集订阅状态
            pagerAdapter.plays.get(position).setIssubscibe(! response.isIssubscibe());
            pagerAdapter.notifyDataSetChanged();
        }
    }
