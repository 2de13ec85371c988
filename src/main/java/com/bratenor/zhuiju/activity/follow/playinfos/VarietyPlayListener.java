package com.bratenor.zhuiju.activity.follow.playinfos;

/**
 * PlayInfosTrigger for the variety list: taps its choose layout.
 */
class VarietyPlayListener implements PlayInfosActivity.OnFinishListener {
	private final PlayVarietyFragment fragment;

	VarietyPlayListener(PlayVarietyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFinish() {
		fragment.toChooseLayout.performClick();
	}
}
