/*
 * Runs AppInfoDao.load for the fragment on the thread that AppsFragment.onCreate starts.
 */
package com.bratenor.zhuiju.activity.apps;

class DbLoadRunnable implements Runnable {

		final AppsFragment fragment;

		DbLoadRunnable(AppsFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void run() {
			fragment.appDao.load();
		}
	}
