/*
 * Starts xUtils downloads and tracks each one by the app's id. startDownload attaches a fresh
 * APKDownloadInfo to the entity and wraps the caller's callback in ApkDownloadCallBack. It then
 * stores the HttpHandler and the info under that id. refreshDownloadInfo later copies the
 * handler's current state into the stored info.
 */
package com.bratenor.zhuiju.service;

import android.os.Handler;

import com.bratenor.zhuiju.bean.APKDownloadInfo;
import com.bratenor.zhuiju.bean.AppInfoEntity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 下载应用安装包，进度和状态记在应用的APKDownloadInfo里；下载结束后通知界面安装
 */
public class DownloadController {

	private final Map<Long, HttpHandler<File>> handlers = new HashMap<Long, HttpHandler<File>>();
	private final Map<Long, APKDownloadInfo> infos = new HashMap<Long, APKDownloadInfo>();

	/**
	 * Package-private, so code outside this package obtains the controller through
	 * DownloadService.getController.
	 */
	DownloadController() {
	}

	public void startDownload(String url, String name, String target, boolean autoResume,
			boolean autoRename, RequestCallBack<File> callback, AppInfoEntity appInfo,
			Handler handler, int type) throws DbException {
		APKDownloadInfo info = new APKDownloadInfo();
		// The state starts as WAITING; ApkDownloadCallBack moves it on as events arrive.
		info.setState(HttpHandler.State.WAITING);
		appInfo.setDownloadInfo(info);
		HttpHandler<File> httpHandler = new HttpUtils().download(url, target, autoResume, autoRename,
				new ApkDownloadCallBack(appInfo, callback, handler));
		// A second download for the same id replaces both entries, and the earlier handler is no
		// longer reachable from this map.
		handlers.put((long) appInfo.getId(), httpHandler);
		infos.put((long) appInfo.getId(), info);
	}

	/** 把该应用下载任务的当前状态记到它的下载信息里 */
	public void refreshDownloadInfo(long id) {
		HttpHandler<File> httpHandler = handlers.get(id);
		if (httpHandler != null) {
			// infos has an entry whenever handlers does, since startDownload puts both together.
			infos.get(id).setState(httpHandler.getState());
		}
	}
}
