/*
 * A service whose only declared behaviour is refusing binding: onBind returns null.
 */
package com.bratenor.zhuiju.service.httpServer;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 主界面启动的服务（MainActivity、LauncherActivity 的 startService）。
 */
public class WebService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
