/*
 * Stores the box's app and game rows in the xUtils database and reconciles each row's state_apk
 * with what the phone's PackageManager reports. stateOf is the shared rule: load re-derives it for
 * every stored row, and saveAppInfos applies it to incoming rows, starting from the state of the
 * stored row with the same package. findUpdateApps compares versions directly instead. Database
 * errors are logged rather than thrown, except in update and saveOrUpdate.
 */
package com.bratenor.zhuiju.dbutil.dao;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.bratenor.zhuiju.bean.AppInfoEntity;
import com.bratenor.zhuiju.dbutil.DbUtilsHolder;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 盒子上的应用（type 1）和游戏（type 0）列表，及其下载安装状态
 */
public class AppInfoDao {

	private final Context context;
	private final DbUtils dbUtils;

	public AppInfoDao(Context context) {
		this.context = context;
		this.dbUtils = DbUtilsHolder.getInstance(context).getDbUtils();
	}

	/** 按手机上已安装的版本更新保存的状态 */
	public void load() {
		try {
			for (AppInfoEntity app : dbUtils.findAll(AppInfoEntity.class)) {
				int state = stateOf(app, app.getState_apk());
				// Only rows whose state changes are written, and only their state_apk column.
				if (state != app.getState_apk()) {
					app.setState_apk(state);
					dbUtils.update(app, "state_apk");
				}
			}
		} catch (DbException e) {
			LogUtils.e(e.getMessage(), e);
		}
	}

	/** 热门列表：盒子的游戏列表 */
	public List<AppInfoEntity> findAll() {
		try {
			return dbUtils.findAll(Selector.from(AppInfoEntity.class).where("type", "=", 0));
		} catch (DbException e) {
			LogUtils.e(e.getMessage(), e);
			// Callers get null, not an empty list, when the query fails.
			return null;
		}
	}

	/** 手机上已安装、盒子上有新版本的应用 */
	public List<AppInfoEntity> findUpdateApps() {
		List<AppInfoEntity> apps = new ArrayList<AppInfoEntity>();
		try {
			for (AppInfoEntity app : dbUtils.findAll(AppInfoEntity.class)) {
				PackageInfo info = installed(app.getPkgString());
				// Only a strictly lower installed versionCode counts, because equal means up to
				// date. The installed versionName is set on the entity in memory only.
				if (info != null && info.versionCode < app.getVersionCode()) {
					app.setInstalledVersionName(info.versionName);
					apps.add(app);
				}
			}
		} catch (DbException e) {
			LogUtils.e(e.getMessage(), e);
		}
		return apps;
	}

	/** 用盒子新给的列表替换该类型的列表，同一包名保留原来的状态 */
	public void saveAppInfos(List<AppInfoEntity> apps, int type) {
		try {
			// The old rows are read before the delete because they are the only source for states
			// to carry over.
			List<AppInfoEntity> old = dbUtils.findAll(Selector.from(AppInfoEntity.class).where("type", "=", type));
			dbUtils.delete(AppInfoEntity.class, WhereBuilder.b("type", "=", type));
			for (AppInfoEntity app : apps) {
				int state = 0;
				// There is no break, so if the old list held the same package twice the last match
				// wins. A package that is new starts from 0.
				for (AppInfoEntity saved : old) {
					if (saved.getPkgString().equals(app.getPkgString())) {
						state = saved.getState_apk();
					}
				}
				// For example, a carried-over 3 becomes 2 once the phone holds the box's version.
				app.setState_apk(stateOf(app, state));
				dbUtils.save(app);
			}
		} catch (DbException e) {
			LogUtils.e(e.getMessage(), e);
		}
	}

	public void update(AppInfoEntity app) throws DbException {
		dbUtils.update(app);
	}

	public void saveOrUpdate(AppInfoEntity app) throws DbException {
		dbUtils.saveOrUpdate(app);
	}

	/** 已安装同版本或更新版本为2（打开），装有旧版本为3（升级），下载中的状态不变 */
	private int stateOf(AppInfoEntity app, int state) {
		PackageInfo info = installed(app.getPkgString());
		if (info == null) {
			// When the package is not installed, an open (2) or upgrade (3) state is stale and
			// falls back to 0. Any other state, such as 5 (downloaded), is kept.
			return state == 2 || state == 3 ? 0 : state;
		}
		if (info.versionCode >= app.getVersionCode()) {
			return 2;
		}
		// When an older version is installed, 0 or 2 become 3. For example, installed versionCode
		// 4 against box versionCode 5 with state 2 gives 3, while 5 or 6 stay as they are.
		return state == 0 || state == 2 ? 3 : state;
	}

	private PackageInfo installed(String pkg) {
		try {
			// Flags 0 asks for basic package info. A package that is not installed throws
			// NameNotFoundException, which becomes null here.
			return context.getPackageManager().getPackageInfo(pkg, 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
