/*
 * Holds one DownloadController per process in a static field. The first getController call creates
 * it and starts this service, which offers no binding.
 */
package com.bratenor.zhuiju.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * 应用安装包的后台下载：下载期间保持服务运行
 */
public class DownloadService extends Service {

	private static DownloadController controller;

	public static DownloadController getController(Context context) {
		if (controller == null) {
			controller = new DownloadController();
			// The service is started only when the controller is first created; later calls return
			// the same controller without starting it again.
			context.startService(new Intent(context, DownloadService.class));
		}
		return controller;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
