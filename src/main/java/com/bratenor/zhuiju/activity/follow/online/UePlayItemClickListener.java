package com.bratenor.zhuiju.activity.follow.online;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.bratenor.zhuiju.activity.follow.bean.PlayBean;
import com.bratenor.zhuiju.activity.follow.playinfos.PlayInfosActivity;

/**
 * Opens the detail screen for a tapped play in PageFragmentNewUE. The adapter item, or headPlay
 * when the item is null, goes into the intent as "play" with playType "online". The fragment
 * launches it for a result and then keeps that play as selectedPlay.
 */
class UePlayItemClickListener implements AdapterView.OnItemClickListener {

    private final PageFragmentNewUE fragment;

    UePlayItemClickListener(PageFragmentNewUE fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(fragment.getActivity(), PlayInfosActivity.class);
        PlayBean curplay = (PlayBean) parent.getAdapter().getItem(position);
        // 列表头没有数据，它显示的是第一部剧
        if (curplay == null) {
            curplay = fragment.headPlay;
        }
        intent.putExtra("play", curplay);
        intent.putExtra("playType", "online");

        // Request code 100 tags this launch. selectedPlay keeps the opened play, set after the
        // launch.
        fragment.startActivityForResult(intent, PageFragmentNewUE.REQUEST_CODE_DETAIL);

        fragment.selectedPlay = curplay;

    }

}
