package com.bratenor.zhuiju.activity.follow.playinfos;

import com.bratenor.zhuiju.activity.follow.bean.OnlineVarietyVideoBean;

import java.util.Comparator;

/**
 * Orders variety episodes newest first by show date, as the ranges list counts them.
 */
class VideoComparator implements Comparator<OnlineVarietyVideoBean> {
	private final PlayVarietyFragment fragment;

	VideoComparator(PlayVarietyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public int compare(OnlineVarietyVideoBean lhs, OnlineVarietyVideoBean rhs) {
		return rhs.getShowdate().compareTo(lhs.getShowdate());
	}
}
