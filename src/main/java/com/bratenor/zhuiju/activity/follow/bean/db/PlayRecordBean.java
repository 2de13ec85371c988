package com.bratenor.zhuiju.activity.follow.bean.db;

/** Play position of one episode, a row of database "record_db". */
public class PlayRecordBean {
	private int id;
	private long playid;
	private long videoid;
	private int progress;

	public PlayRecordBean() {
	}

	public PlayRecordBean(long playid, long videoid, int progress) {
		this.playid = playid;
		this.videoid = videoid;
		this.progress = progress;
	}

	public long getVideoid() {
		return videoid;
	}

	public int getProgress() {
		return progress;
	}
}
