/*
 * Polls the box's wlan status every 5 seconds while bound and passes changes to the registered
 * ResultListeners. The first bind creates and starts the Worker, whose Handler belongs to the
 * thread that runs onBind. Each run sends an async request, and its NetworkStateCallback calls
 * report. report remembers lastState so listeners hear only transitions. onDestroy stops the
 * worker.
 */
package com.bratenor.zhuiju.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import com.bratenor.zhuiju.MyApp;
import com.bratenor.zhuiju.activity.global.callback.ResultListener;
import com.bratenor.zhuiju.dlna.DeviceParamsHelper;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 监听与盒子的连接：定时请求盒子的wifi状态，状态变化时通知监听者。
 * onResult(STATE_BOX_WIFI, ssid) 手机连着盒子的wifi；onResult(STATE_OTHER_NETWORK, ssid) 盒子可达但手机不在盒子的wifi上；
 * onStatus(ResultListener.CODE_ERROR) 盒子不可达。
 */
public class NetworkStateService extends Service {

	static final String WLAN_STATUS_PATH = "/index.php/config/lan/get_wlan_status";
	public static final int STATE_BOX_WIFI = 1;
	public static final int STATE_OTHER_NETWORK = 2;
	static final int STATE_LOST = 0;
	private static final long INTERVAL = 5000;

	private final IBinder binder = new NetworkBinder();
	/**
	 * Copy-on-write, so report can iterate while listeners are added or removed from within
	 * callbacks.
	 */
	private final List<ResultListener> listeners = new CopyOnWriteArrayList<ResultListener>();
	private Worker worker;
	/**
	 * -1 matches none of the states 0, 1 or 2, so the first report always notifies.
	 */
	int lastState = -1;

	public class NetworkBinder extends Binder {
		public NetworkStateService getService() {
			return NetworkStateService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Only the first bind starts polling; later binds reuse the running worker.
		if (worker == null) {
			worker = new Worker();
			worker.resume();
		}
		return binder;
	}

	@Override
	public void onDestroy() {
		if (worker != null) {
			worker.stop();
		}
		super.onDestroy();
	}

	public void setListener(ResultListener listener) {
		// This replaces every registered listener with the given one.
		listeners.clear();
		listeners.add(listener);
	}

	public void addListener(ResultListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeListener(ResultListener listener) {
		listeners.remove(listener);
	}

	public Worker getWorker() {
		return worker;
	}

	/** 只在状态变化时通知 */
	final void report(int state, String ssid) {
		// The same state with a different ssid is not reported. For example, moving between two
		// networks that are both OTHER_NETWORK stays silent.
		if (state == lastState) {
			return;
		}
		lastState = state;
		for (ResultListener listener : listeners) {
			if (state == STATE_LOST) {
				listener.onStatus(ResultListener.CODE_ERROR);
			} else {
				listener.onResult(state, ssid);
			}
		}
	}

	/** 轮询盒子状态，pause 后停止轮询直到 resume */
	public class Worker implements Runnable {
		private final Handler handler = new Handler();
		/**
		 * Only stop clears this flag. pause leaves it true, so isActive tells a stopped worker
		 * from a paused one.
		 */
		private boolean active = true;

		public boolean isActive() {
			return active;
		}

		public void pause() {
			handler.removeCallbacks(this);
		}

		public void resume() {
			// Removing first leaves at most one pending run, so repeated resume calls do not start
			// parallel polls.
			handler.removeCallbacks(this);
			handler.post(this);
		}

		void stop() {
			active = false;
			pause();
		}

		@Override
		public void run() {
			HttpUtils http = new HttpUtils();
			http.configTimeout(3000);
			http.configSoTimeout(3000);
			// With no retries, an unreachable box reports LOST after a single 3-second timeout.
			http.configRequestRetryCount(0);
			RequestParams params = new RequestParams();
			DeviceParamsHelper.addDeviceParams(MyApp.getInstance(), params);
			http.send(HttpRequest.HttpMethod.GET, MyApp.baseUrl + WLAN_STATUS_PATH, params,
					new NetworkStateCallback(NetworkStateService.this));
			// The next poll is scheduled without waiting for this reply, so a slow reply can
			// overlap the next request.
			handler.postDelayed(this, INTERVAL);
		}
	}
}
