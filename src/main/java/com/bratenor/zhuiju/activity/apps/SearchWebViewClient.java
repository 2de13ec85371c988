/*
 * Makes the WebView load every clicked link itself and return true, so links never leave the
 * activity.
 */
package com.bratenor.zhuiju.activity.apps;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class SearchWebViewClient extends WebViewClient {

		final BaiDuAppSerchActivity activity;

		SearchWebViewClient(BaiDuAppSerchActivity activity) {
			this.activity = activity;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}
