/*
 * Handles taps on the carousel by showing the loading dialog and requesting the tapped show's
 * detail.
 */
package com.bratenor.zhuiju.activity.newui;

import android.view.View;
import android.widget.AdapterView;

/**
 * 点击轮播图，获取剧集详情后打开详情页
 */
class CoverItemClickListener implements AdapterView.OnItemClickListener {

    final HotRecommendFragment fragment;

    CoverItemClickListener(HotRecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.loadingDialog.show();
        // The position is reduced modulo playList's size; for example, position 7 with 5 items
        // requests index 2 of hotList.
        fragment.requestPlayDetail(fragment.hotList, position % fragment.playList.size());
    }
}
