/*
 * Holds one help entry. It has a name, a drawable resource id, a url and an int type, exposed
 * through getters.
 */
package com.bratenor.zhuiju.activity.mine.bean;

/** A help entry: its name, icon and the page it opens. */
public class ProblemBean {
	private int id;
	private String name;
	private int drawableId;
	private String url;
	private int type;

	public ProblemBean(int id, String name, int drawableId, String url) {
		this.id = id;
		this.name = name;
		this.drawableId = drawableId;
		this.url = url;
	}

	/**
	 * Only this constructor sets type. Entries built with the four-argument constructor report
	 * type 0.
	 */
	public ProblemBean(int id, String name, int drawableId, String url, int type) {
		this(id, name, drawableId, url);
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public int getDrawableId() {
		return drawableId;
	}

	public String getUrl() {
		return url;
	}

	public int getType() {
		return type;
	}
}
