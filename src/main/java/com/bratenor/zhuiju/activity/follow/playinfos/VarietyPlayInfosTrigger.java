package com.bratenor.zhuiju.activity.follow.playinfos;

/**
 * PlayInfosTrigger for the variety list: taps its choose layout.
 */
class VarietyPlayInfosTrigger implements PlayInfosActivity.OnFinishListener {
	private final PlayVarietyFragment fragment;

	VarietyPlayInfosTrigger(PlayVarietyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFinish() {
		fragment.toChooseLayout.performClick();
	}
}
