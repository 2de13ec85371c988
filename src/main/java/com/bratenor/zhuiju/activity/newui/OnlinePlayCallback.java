/*
 * Listener interface for online play list load states and search clicks.
 */
package com.bratenor.zhuiju.activity.newui;

public interface OnlinePlayCallback {
	void onPlayLoaded();
	void onPlayError();
	void onPlayRefresh();
	void onPlayCleared();
	void onSearchClicked();
}
