/*
 * Gives out xUtils DbUtils for the database named app_db. Each getInstance call builds a new
 * holder, and getDbUtils defers to DbUtils.create with the stored context on every call.
 */
package com.bratenor.zhuiju.dbutil;

import android.content.Context;

import com.lidroid.xutils.DbUtils;

/**
 * 应用数据库（应用列表、签到记录）
 */
public class DbUtilsHolder {

	private static final String DB_NAME = "app_db";

	private final Context context;

	private DbUtilsHolder(Context context) {
		this.context = context;
	}

	public static DbUtilsHolder getInstance(Context context) {
		return new DbUtilsHolder(context);
	}

	public DbUtils getDbUtils() {
		return DbUtils.create(context, DB_NAME);
	}
}
