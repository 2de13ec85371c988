/*
 * Opens PlayInfosActivity for the tapped search result with the play and an "online" play type,
 * using request code 100, and records that play as the activity's selectedPlay.
 */
package com.bratenor.zhuiju.activity.follow.searchnew;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.bratenor.zhuiju.activity.follow.bean.PlayBean;
import com.bratenor.zhuiju.activity.follow.playinfos.PlayInfosActivity;

class PlayItemClickListener implements AdapterView.OnItemClickListener {
	final SearchReasultActivity activity;
	
	PlayItemClickListener(SearchReasultActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent i = new Intent(activity, PlayInfosActivity.class);
		// The click position indexes activity.plays directly, so the list rows must match that
		// list one to one.
		PlayBean pb = activity.plays.get(position);
		i.putExtra("play", pb);
		i.putExtra("playType", "online");
		activity.startActivityForResult(i, 100);
		activity.selectedPlay = pb;
	}
}
