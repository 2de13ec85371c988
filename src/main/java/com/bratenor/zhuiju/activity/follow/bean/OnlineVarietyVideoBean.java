/*
 * Holds one online variety-show episode. Its id, name, subname, show date and file are fixed by
 * the constructor. The flags choosed, downloaded, lastPlayed and played start false and are
 * changed only through their setters.
 */
package com.bratenor.zhuiju.activity.follow.bean;

public class OnlineVarietyVideoBean {
	private long videoid;
	private String name;
	private String subname;
	private String showdate;
	private String file;
	/**
	 * The four flags are not constructor arguments, so a new bean reports none of them until a
	 * setter runs.
	 */
	private boolean choosed;
	private boolean downloaded;
	private boolean lastPlayed;
	private boolean played;

	/**
	 * showdate is kept as the raw string it was given and is never parsed.
	 */
	public OnlineVarietyVideoBean(long videoid, String name, String subname, String showdate, String file) {
		this.videoid = videoid;
		this.name = name;
		this.subname = subname;
		this.showdate = showdate;
		this.file = file;
	}

	public long getVideoid() {
		return videoid;
	}

	public String getName() {
		return name;
	}

	public String getSubname() {
		return subname;
	}

	public String getShowdate() {
		return showdate;
	}

	public String getFile() {
		return file;
	}

	public boolean isChoosed() {
		return choosed;
	}

	public void setChoosed(boolean choosed) {
		this.choosed = choosed;
	}

	public boolean isDownloaded() {
		return downloaded;
	}

	public void setDownloaded(boolean downloaded) {
		this.downloaded = downloaded;
	}

	public boolean isLastPlayed() {
		return lastPlayed;
	}

	public void setLastPlayed(boolean lastPlayed) {
		this.lastPlayed = lastPlayed;
	}

	public boolean isPlayed() {
		return played;
	}

	public void setPlayed(boolean played) {
		this.played = played;
	}
}
