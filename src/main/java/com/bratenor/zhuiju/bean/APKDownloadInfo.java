/*
 * Mutable holder for one download's progress, size and xUtils HttpHandler.State. Its fields start
 * at 0, 0 and null and change only through the setters.
 */
package com.bratenor.zhuiju.bean;

import com.lidroid.xutils.http.HttpHandler;

/** State of one APK download: progress in percent, fileLength in bytes. */
public class APKDownloadInfo {
	private long progress;
	private long fileLength;
	private HttpHandler.State state;

	public long getProgress() {
		return progress;
	}

	public void setProgress(long progress) {
		this.progress = progress;
	}

	public long getFileLength() {
		return fileLength;
	}

	public void setFileLength(long fileLength) {
		this.fileLength = fileLength;
	}

	public HttpHandler.State getState() {
		return state;
	}

	public void setState(HttpHandler.State state) {
		this.state = state;
	}
}
