/*
 * Serializable record of one episode passed between screens. The ids, name, file path and local
 * flag come from the constructor. videoseq, state and progress are filled in afterwards through
 * their setters.
 */
package com.bratenor.zhuiju.activity.follow.bean;

import java.io.Serializable;

/** One episode handed to the player; the box's video_list rows also give videoseq and state. */
public class VideoBean implements Serializable {
	/**
	 * A fixed identifier keeps the serialized form stable instead of relying on one computed from
	 * the class shape.
	 */
	private static final long serialVersionUID = 1L;

	private long playid;
	private long videoid;
	private String name;
	private String file;
	private boolean local;
	private int videoseq;
	private String state;
	private int progress;

	/**
	 * videoseq, state and progress keep their defaults of 0, null and 0 until a setter writes
	 * them.
	 */
	public VideoBean(long playid, long videoid, String name, String file, boolean local) {
		this.playid = playid;
		this.videoid = videoid;
		this.name = name;
		this.file = file;
		this.local = local;
	}

	public long getPlayid() {
		return playid;
	}

	public void setPlayid(long playid) {
		this.playid = playid;
	}

	public long getVideoid() {
		return videoid;
	}

	public String getFile() {
		return file;
	}

	public int getVideoseq() {
		return videoseq;
	}

	public void setVideoseq(int videoseq) {
		this.videoseq = videoseq;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}
}
