package com.bratenor.zhuiju.activity.mine.bean;

/** A settings row: its title and what a tap runs. */
public class MineItemBean {
	private int id;
	private String title;
	private Runnable action;

	public MineItemBean(int id, String title, Runnable action) {
		this.id = id;
		this.title = title;
		this.action = action;
	}

	public String getTitle() {
		return title;
	}

	public Runnable getAction() {
		return action;
	}
}
