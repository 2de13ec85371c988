/*
 * Collects the Wi-Fi name and password for first-time device setup and commits them on a
 * background thread. setupViews inflates the layout, injects the action-bar views, looks up the
 * form fields, wires the listeners, creates a DeviceConfig and starts DeviceConfigLoadTask on a
 * new thread. The OK button validates the input. It then continues only while needSetup is true,
 * builds one map for the main network and one for an open guest network, shows the waiting overlay
 * and starts WifiConfigCommitTask. The background tasks, StateTask from runTask and
 * DeviceInitHandler all receive this activity.
 */
package com.bratenor.zhuiju.activity.initialize;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.bratenor.zhuiju.MyApp;
import com.bratenor.zhuiju.R;
import com.bratenor.zhuiju.activity.BaseFragmentActivity;
import com.bratenor.zhuiju.device.DeviceConfig;
import com.bratenor.zhuiju.commonutil.AppUtils;
import com.bratenor.zhuiju.commonutil.WifiFunction;
import com.bratenor.zhuiju.commonutil.WifiNameTextWatcher;

import java.util.HashMap;
import java.util.Map;

public class DeviceInitActivity extends BaseFragmentActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	protected static final String TAG = DeviceInitActivity.class
			.getSimpleName();

	@ViewInject(R.id.action_back_title_ll)
	private LinearLayout backTitleLayout;

	@ViewInject(R.id.action_btn1_ll)
	private LinearLayout btn1Layout;

	@ViewInject(R.id.action_btn2_ll)
	private LinearLayout btn2Layout;

	@ViewInject(R.id.action_title_tv)
	private TextView titleText;

	@ViewInject(R.id.action_back_iv)
	private ImageView backIcon;

	@ViewInject(R.id.action_text_tv)
	private TextView actionText;

	@ViewInject(R.id.action_btn1_iv)
	private ImageView btn1Icon;

	@ViewInject(R.id.action_btn2_iv)
	private ImageView btn2Icon;

	public EditText wifiNameEdit;
	EditText wifiPassEdit;
	private CheckBox showPasswordBox;
	CheckBox rememberPasswordBox;
	private Button okButton;

	/**
	 * State codes 0 to 4; only CONNECTED and FAILED are visible outside this class.
	 */
	private static final int STATE_NONE = 0;
	private static final int STATE_SEARCHING = 1;
	static final int STATE_CONNECTED = 2;
	static final int STATE_FAILED = 3;
	private static final int STATE_TIMEOUT = 4;

	RelativeLayout waitingLayout;

	String ssid;
	String password;
	public String lastInput;

	DeviceConfig deviceConfig;
	/**
	 * Starts false. onClick commits only while it is true and clears it on use, so each true value
	 * allows at most one commit, and a second tap returns early.
	 */
	boolean needSetup = false;

	/**
	 * Hides the first button's icon and the whole second button, sets the title and makes the back
	 * area close the screen.
	 */
	private void initViews() {
		this.btn1Icon.setVisibility(View.GONE);
		this.btn2Layout.setVisibility(View.GONE);
		this.titleText.setText(getResources().getString(
				R.string.initializesetting));
		this.backTitleLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupViews();
	}

	protected void setupViews() {
		setContentView(R.layout.activity_device_init);
		// Must run before initViews, which dereferences the injected action-bar fields.
		ViewUtils.inject(this);
		initViews();
		wifiNameEdit = (EditText) findViewById(R.id.editTextWifiName);
		wifiPassEdit = (EditText) findViewById(R.id.editTextWifiPass);
		showPasswordBox = (CheckBox) findViewById(R.id.checkBox_showPassword);
		rememberPasswordBox = (CheckBox) findViewById(R.id.checkBox_rememberPassword);
		// Remembering the password is on by default.
		rememberPasswordBox.setChecked(true);
		okButton = (Button) findViewById(R.id.buttonInitializeWifiOk);
		waitingLayout = (RelativeLayout) findViewById(R.id.waitting_rl_pb);

		showPasswordBox.setOnCheckedChangeListener(this);
		rememberPasswordBox.setOnCheckedChangeListener(this);
		okButton.setOnClickListener(this);

		wifiNameEdit.addTextChangedListener(new WifiNameTextWatcher(this));

		deviceConfig = new DeviceConfig();
		// Loading the device configuration happens off the UI thread, started once each time
		// setupViews runs.
		new Thread(new DeviceConfigLoadTask(this)).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buttonInitializeWifiOk:

			String newName = wifiNameEdit.getText().toString();
			String newPass = wifiPassEdit.getText().toString();
			// The checks run in order (blank name, blank password, password shorter than 8), and
			// the first failure shows a hint near its field and returns. Blankness is judged after
			// trim, but length counts the raw text: "1234567" fails at 7 characters, while seven
			// spaces plus "a" passes at 8.
			if (newName == null || newName.trim().equals("")) {
				String data = String.format(
						getResources().getString(
								R.string.other_setting_wifi_name), MyApp.productName);
				AppUtils.showHint(
						getApplicationContext(),
						data,
						AppUtils.getHintOffset(this.wifiNameEdit));
				return;
			}
			if (newPass == null || "".equals(newPass.trim())) {
				String data = String.format(getResources().getString(
						R.string.other_setting_wifi_pwd), MyApp.productName);
				AppUtils.showHint(getApplicationContext(),
						data, AppUtils.getHintOffset(this.wifiPassEdit));
				return;
			}
			if (newPass.length() < 8) {
				String data = String.format(getResources().getString(
						R.string.other_setting_wifi_pwd_limit), MyApp.productName);
				AppUtils.showHint(getApplicationContext(),
						data, AppUtils.getHintOffset(this.wifiPassEdit));
				return;
			}
			//modify wifi name and password
			if (needSetup) {
				// The SSID goes through AppUtils.formatSsid, while the password is taken exactly
				// as typed, without trimming.
				ssid = AppUtils.formatSsid(wifiNameEdit.getText().toString());
				password = wifiPassEdit.getText().toString();
				needSetup = false;
			}else {
				return;
			}

			String defaultGuestPrefix = "Guest_";

			Map<String, String> wirelessMap = new HashMap<String, String>();
			wirelessMap.put("ssid", ssid);
			wirelessMap.put("mode", "ap");
			wirelessMap.put("encryption", "psk2");
			wirelessMap.put("key", password);
			Map<String, String> guestMap = new HashMap<String, String>();
			// The guest SSID is the prefix plus the formatted SSID, so "Home" becomes
			// "Guest_Home"; the guest network uses encryption none, and the main network uses psk2
			// with the typed password.
			guestMap.put("ssid", defaultGuestPrefix + ssid);

			guestMap.put("mode", "ap");
			guestMap.put("encryption", "none");
			guestMap.put("key", "none");

			// The overlay is shown before the commit thread starts, so it is visible while the
			// commit runs.
			waitingLayout.setVisibility(View.VISIBLE);
			new Thread(new WifiConfigCommitTask(this, wirelessMap, guestMap)).start();
			break;
		}
	}

	Handler handler = new DeviceInitHandler(this);

	/**
	 * Every call starts its own thread, so calls that come close together are not serialized.
	 */
	public void runTask(final int state) {
		new Thread(new StateTask(this, state)).start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back disconnects Wi-Fi and posts message 2 instead of closing the screen. Other keys keep
		// their usual handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new WifiFunction(this).disConnectionWifi();
			Message message = handler.obtainMessage();
			message.what = 2;
			handler.sendMessage(message);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the show-password box is handled; a change to the remember box reaches this method
		// and does nothing. HideReturnsTransformationMethod shows the text as typed, and
		// PasswordTransformationMethod masks it.
		switch (buttonView.getId()) {
		case R.id.checkBox_showPassword:
			if (isChecked) {
				this.wifiPassEdit
						.setTransformationMethod(HideReturnsTransformationMethod
								.getInstance());
			} else {
				this.wifiPassEdit
						.setTransformationMethod(PasswordTransformationMethod
								.getInstance());
			}
			break;
		}
	}

	ProgressDialog progressDialog = null;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A dialog still showing when the activity goes away is dismissed and the reference
		// dropped.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

}
