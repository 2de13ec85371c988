package com.bratenor.zhuiju.bean;

import java.util.ArrayList;

import com.bratenor.zhuiju.activity.follow.bean.PlayBean;

/** A titled list of plays; type 1 is "guess you like". date is yyyy-mm-dd. */
public class PlayGroup {
	private String title;
	private String date;
	private int type;
	private ArrayList<PlayBean> plays;

	public PlayGroup(String title, String date, int type, ArrayList<PlayBean> plays) {
		this.title = title;
		this.date = date;
		this.type = type;
		this.plays = plays;
	}

	public String getTitle() {
		return title;
	}

	public String getDate() {
		return date;
	}

	public int getType() {
		return type;
	}

	public ArrayList<PlayBean> getPlays() {
		return plays;
	}
}
