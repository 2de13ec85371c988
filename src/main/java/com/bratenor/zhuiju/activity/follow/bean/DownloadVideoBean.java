/*
 * Holds one download-list row from the box. Everything except choosed is fixed at construction;
 * choosed is a UI selection flag that starts false and is changed through its setter.
 */
package com.bratenor.zhuiju.activity.follow.bean;

/** One entry of the box's download list. state: waiting, paused, stopped, complete, active or error. */
public class DownloadVideoBean {
	private long playid;
	private long videoid;
	private String videoname;
	private String pic;
	private long filesize;
	private int downloadpercent;
	private long speed;
	private String state;
	/**
	 * Not part of the constructor; it defaults to false and only setChoosed changes it.
	 */
	private boolean choosed;

	/**
	 * The arguments are stored as given, without checks, so state keeps whatever letter case the
	 * reply used.
	 */
	public DownloadVideoBean(long playid, long videoid, String videoname, String pic, long filesize,
			int downloadpercent, long speed, String state) {
		this.playid = playid;
		this.videoid = videoid;
		this.videoname = videoname;
		this.pic = pic;
		this.filesize = filesize;
		this.downloadpercent = downloadpercent;
		this.speed = speed;
		this.state = state;
	}

	public long getPlayid() {
		return playid;
	}

	public long getVideoid() {
		return videoid;
	}

	public String getVideoname() {
		return videoname;
	}

	public String getPic() {
		return pic;
	}

	public long getFilesize() {
		return filesize;
	}

	public int getDownloadpercent() {
		return downloadpercent;
	}

	public long getSpeed() {
		return speed;
	}

	public String getState() {
		return state;
	}

	public boolean isChoosed() {
		return choosed;
	}

	public void setChoosed(boolean choosed) {
		this.choosed = choosed;
	}
}
