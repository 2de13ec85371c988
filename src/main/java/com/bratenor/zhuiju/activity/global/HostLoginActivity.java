/*
 * Shows a portrait, untitled, dialog-like screen that names a host and offers quit and relogin
 * actions. Quitting, or pressing Back or Home, clears the logged-in flag, runs AppExitHelper.exit
 * and finishes this screen.
 */
package com.bratenor.zhuiju.activity.global;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratenor.zhuiju.MyApp;
import com.bratenor.zhuiju.R;
import com.bratenor.zhuiju.activity.BaseFragmentActivity;
import com.bratenor.zhuiju.commonutil.AppExitHelper;
import com.bratenor.zhuiju.commonutil.ToastUtil;

public class HostLoginActivity extends BaseFragmentActivity {
	private static final String tag = HostLoginActivity.class.getSimpleName();

	private TextView msgText;
	private TextView quitText;
	private TextView reloginText;

	private LinearLayout reloginLayout;

	private String mac;
	private String ip;
	private String name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	protected void initView() {
		// requestWindowFeature has to run before setContentView, otherwise Android throws, so
		// initView keeps them in this order.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Touches outside the window do not close it.
		setFinishOnTouchOutside(false);
		setContentView(R.layout.activity_host_login_and_quit);
		Intent intent = getIntent();
		mac = intent.getStringExtra("mac");
		ip = intent.getStringExtra("ip");
		name = intent.getStringExtra("name");
		msgText = (TextView) findViewById(R.id.msg_tv);
		// The name extra is prefixed to the layout's own text; a missing extra shows as "null".
		msgText.setText(name + " " + msgText.getText().toString());
		quitText = (TextView) findViewById(R.id.quit_tv);
		reloginText = (TextView) findViewById(R.id.tv_relogin);
		reloginLayout = (LinearLayout) findViewById(R.id.ll_relogin);
		quitText.setOnClickListener(new QuitClickListener(this));
		reloginText.setOnClickListener(new ReloginClickListener(this));
	}

	protected void quitApp() {
		Log.d(tag, "退出...");
		ToastUtil.showLong("退出..");
		MyApp.getInstance().setLoggedIn(false);
		AppExitHelper.exit();
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back and Home are consumed after quitting; every other key goes to the base class.
		boolean flag = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_HOME:
		case KeyEvent.KEYCODE_BACK:
			quitApp();
			flag = true;
			break;
		default:
			flag = super.onKeyDown(keyCode, event);
			break;
		}
		return flag;
	}
}
