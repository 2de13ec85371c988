/*
 * Shows a fixed web page in a WebView under a custom action bar. The views are injected after the
 * layout is set. When the network is unavailable, a no-network layout is shown instead of loading
 * the page. The refresh button retries loadSearchPage, links open in the same WebView, and the
 * back key steps back through its history before leaving.
 */
package com.bratenor.zhuiju.activity.apps;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.bratenor.zhuiju.R;
import com.bratenor.zhuiju.activity.BaseFragmentActivityUmeng;
import com.bratenor.zhuiju.commonutil.AppUtils;

public class BaiDuAppSerchActivity extends BaseFragmentActivityUmeng {

	private static final String SEARCH_URL = "http://as.baidu.com/";
	@ViewInject(R.id.action_back_title_ll)
	private LinearLayout backLayout;

	@ViewInject(R.id.action_btn1_ll)
	private LinearLayout btn1Layout;

	@ViewInject(R.id.action_btn2_ll)
	private LinearLayout btn2Layout;

	@ViewInject(R.id.action_title_tv)
	private TextView titleView;

	@ViewInject(R.id.action_back_iv)
	private ImageView backIcon;

	@ViewInject(R.id.action_text_tv)
	private TextView textView;

	@ViewInject(R.id.action_btn1_iv)
	private ImageView btn1Icon;

	@ViewInject(R.id.action_btn2_iv)
	private ImageView btn2Icon;

	private WebView webView;
	private LinearLayout noNetLayout;

	private void setupActionBar() {
		btn2Layout.setVisibility(View.GONE);
		titleView.setText("应用中心");
		btn1Icon.setImageResource(R.drawable.selector_btn_refresh_apps);
		backLayout.setOnClickListener(new SearchBackClickListener(this));
		btn1Icon.setOnClickListener(new SearchRefreshClickListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initLayout();
	}

	protected void initLayout() {
		setContentView(R.layout.activity_baiduapp);

		// Must follow setContentView, since injection looks the annotated views up in the content
		// layout; setupActionBar depends on those fields.
		ViewUtils.inject(this);
		setupActionBar();
		noNetLayout = (LinearLayout) findViewById(R.id.no_net_LL);
		webView = (WebView) findViewById(R.id.webview_app);
		setupWebView();
		loadSearchPage();
	}

	/**
	 * Package-visible so SearchRefreshClickListener can retry it.
	 */
	final void loadSearchPage() {
		// Offline, the page is not loaded at all; the no-network layout stays visible until a
		// retry succeeds.
		if (AppUtils.isNetworkAvailable(getApplicationContext())) {
			noNetLayout.setVisibility(View.GONE);
			webView.loadUrl(SEARCH_URL);
		} else {
			noNetLayout.setVisibility(View.VISIBLE);
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void setupWebView() {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(true);
		// Narrows page content to the screen width, and overview mode starts zoomed out to fit.
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		settings.setLoadWithOverviewMode(true);
		webView.setWebViewClient(new SearchWebViewClient(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// Returns true to consume Back while the WebView has history; otherwise the activity's
		// default handling runs.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

}
