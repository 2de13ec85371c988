/*
 * Applies search outcomes to SearchResultFragment_new's views by message code. Code -1 shows a
 * timed failure message on the loading view. Code 0 dismisses the loading view, stores the
 * List<PlayBean> from msg.obj as the fragment's plays, and then shows either the empty view or a
 * fresh ResultAdapter.
 */
package com.bratenor.zhuiju.activity.follow.searchnew;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.bratenor.zhuiju.MyApp;
import com.bratenor.zhuiju.activity.follow.bean.PlayBean;

import java.util.List;

class FragmentResultHandler extends Handler {
	final  SearchResultFragment_new fragment;
	
	FragmentResultHandler(SearchResultFragment_new fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void handleMessage(Message msg) {
		Log.d(SearchResultFragment_new.TAG, "msg.what:" + msg.what);
		switch (msg.what) {
		case -1:
			this.fragment.loadingView.showTimed(false, "搜索失败,请重试");
			break;
		case 0:
			this.fragment.loadingView.dismiss();
			this.fragment.plays = (List<PlayBean>) msg.obj;
			if (this.fragment.plays.size() == 0) {
				this.fragment.emptyView.setVisibility(View.VISIBLE);
			} else {
				// An empty result leaves whatever adapter the list already had.
				this.fragment.emptyView.setVisibility(View.GONE);
				this.fragment.adapter = fragment.new ResultAdapter(this.fragment.plays, MyApp.getInstance().getApplicationContext());
				this.fragment.listView.setDivider(null);
				this.fragment.listView.setAdapter(this.fragment.adapter);
			}
			break;
		}
	}
}
