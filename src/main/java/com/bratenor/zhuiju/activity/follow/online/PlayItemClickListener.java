package com.bratenor.zhuiju.activity.follow.online;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.bratenor.zhuiju.activity.follow.bean.PlayBean;
import com.bratenor.zhuiju.activity.follow.playinfos.PlayInfosActivity;

/**
 * Opens the detail screen for a tapped play and records that play on the fragment. The adapter
 * item, or fragment.head when the item is null, goes into the intent as "play" with playType
 * "online". The fragment then launches the intent for a result under REQUEST_PLAY_DETAIL.
 */
class PlayItemClickListener implements AdapterView.OnItemClickListener {

    private final PageFragmentNew fragment;
    
    PlayItemClickListener(PageFragmentNew fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(fragment.getActivity(),
                PlayInfosActivity.class);
        PlayBean curplay = (PlayBean) parent.getAdapter().getItem(position);
        // 列表头没有数据，它显示的是第一部剧
        if (curplay == null) {
            curplay = fragment.head;
        }
        intent.putExtra("play", curplay);
        intent.putExtra("playType", "online");

        fragment.startActivityForResult(intent, PageFragmentNew.REQUEST_PLAY_DETAIL);

        // Stored after the launch, so currentPlay also holds the header's play when the header row
        // was tapped.
        fragment.currentPlay = curplay;

    }

}
