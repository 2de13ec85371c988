package com.bratenor.zhuiju.bean;

import java.io.Serializable;

import android.graphics.drawable.Drawable;

/**
 * An app or game offered by the box, stored with DbUtils. state_apk: 0 install, 1 downloading,
 * 2 installed, 3 upgrade, 4 updating, 5 downloaded, 6 retry. type: 1 app, 0 game.
 */
public class AppInfoEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;
	private String infos;
	private String name;
	private String versionName;
	private int versionCode;
	private int size;
	private String url;
	private String icon_url;
	private int state_apk;
	private int type;
	private String pkgString;
	private String downloads;
	/** The version installed on the phone, set for the update list. */
	private transient String installedVersionName;
	private transient Drawable drawable;
	private transient APKDownloadInfo downloadInfo;

	public AppInfoEntity() {
	}

	public AppInfoEntity(String name, String versionName, int versionCode, int size, String url,
			String icon_url, int state_apk, int type, String pkgString) {
		this.name = name;
		this.versionName = versionName;
		this.versionCode = versionCode;
		this.size = size;
		this.url = url;
		this.icon_url = icon_url;
		this.state_apk = state_apk;
		this.type = type;
		this.pkgString = pkgString;
	}

	public AppInfoEntity(String infos, String name, String versionName, int versionCode, int size,
			String url, String icon_url, int state_apk, int type, String pkgString) {
		this(name, versionName, versionCode, size, url, icon_url, state_apk, type, pkgString);
		this.infos = infos;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	/** The installed version where the update list has set it, else the box's. */
	public String getVersionName() {
		return installedVersionName != null ? installedVersionName : versionName;
	}

	public void setInstalledVersionName(String installedVersionName) {
		this.installedVersionName = installedVersionName;
	}

	public int getVersionCode() {
		return versionCode;
	}

	/** In the update list the box's version is the new one. */
	public String getNewVersionName() {
		return versionName;
	}

	public int getSize() {
		return size;
	}

	public String getUrl() {
		return url;
	}

	public String getIcon_url() {
		return icon_url;
	}

	public String getPkgString() {
		return pkgString;
	}

	public String getDownloads() {
		return downloads;
	}

	public void setDownloads(String downloads) {
		this.downloads = downloads;
	}

	public int getState_apk() {
		return state_apk;
	}

	public void setState_apk(int state_apk) {
		this.state_apk = state_apk;
	}

	/** No download has been started for it in this run. */
	public boolean isFirst() {
		return downloadInfo == null;
	}

	public Drawable getDrawable() {
		return drawable;
	}

	public void setDrawable(Drawable drawable) {
		this.drawable = drawable;
	}

	public APKDownloadInfo getDownloadInfo() {
		return downloadInfo;
	}

	public void setDownloadInfo(APKDownloadInfo downloadInfo) {
		this.downloadInfo = downloadInfo;
	}
}
