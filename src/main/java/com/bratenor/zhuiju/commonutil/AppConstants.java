/*
 * Storage paths and download type codes, computed once when the class loads from the external
 * storage path and the application id.
 */
package com.bratenor.zhuiju.commonutil;

import android.os.Environment;

import com.bratenor.zhuiju.AppBuildConfig;

public class AppConstants {

	public static final String SDCARD_PATH = Environment.getExternalStorageDirectory().getPath();

	/** 应用、游戏安装包的下载目录 */
	public static final String APK_DIR = SDCARD_PATH + "/" + AppBuildConfig.APPLICATION_ID + "/apk/";
	/**
	 * APK_DOWNLOAD_PATH and DOWNLOAD_TYPE_APP are second names for APK_DIR and APP_DOWNLOAD_TYPE
	 * and hold the same values.
	 */
	public static final String APK_DOWNLOAD_PATH = APK_DIR;

	public static final int APP_DOWNLOAD_TYPE = 1;
	public static final int DOWNLOAD_TYPE_APP = APP_DOWNLOAD_TYPE;
}
