/*
 * Holds one online episode of a series. videoid, name, file and videoseq are fixed in the
 * constructor. splits and the choosed, downloaded, lastPlayed and play flags are set afterwards
 * through setters.
 */
package com.bratenor.zhuiju.activity.follow.bean;

import java.util.List;

public class OnlineVideoBean {
	private long videoid;
	private String name;
	private String file;
	private int videoseq;
	/**
	 * Stays null until setSplits is called; PlayBeanParser.parseOnlineVideos never sets it.
	 */
	private List<SplitBean> splits;
	private boolean choosed;
	private boolean downloaded;
	private boolean lastPlayed;
	private boolean play;

	/**
	 * PlayBeanParser passes 0 for videoseq when the key is missing.
	 */
	public OnlineVideoBean(long videoid, String name, String file, int videoseq) {
		this.videoid = videoid;
		this.name = name;
		this.file = file;
		this.videoseq = videoseq;
	}

	public long getVideoid() {
		return videoid;
	}

	public String getName() {
		return name;
	}

	public String getFile() {
		return file;
	}

	public int getVideoseq() {
		return videoseq;
	}

	public List<SplitBean> getSplits() {
		return splits;
	}

	public void setSplits(List<SplitBean> splits) {
		this.splits = splits;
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

	public boolean isPlay() {
		return play;
	}

	public void setPlay(boolean play) {
		this.play = play;
	}
}
