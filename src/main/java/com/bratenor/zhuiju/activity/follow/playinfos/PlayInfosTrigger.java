/*
 * When the activity reports finish, simulates a tap on the fragment's toChooseLayout so that
 * view's click handling runs.
 */
package com.bratenor.zhuiju.activity.follow.playinfos;

class PlayInfosTrigger implements PlayInfosActivity.OnFinishListener{
	private final PlayVideosFragment fragment;
	PlayInfosTrigger(PlayVideosFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onFinish() {
		fragment.toChooseLayout.performClick();
	}
	
}
