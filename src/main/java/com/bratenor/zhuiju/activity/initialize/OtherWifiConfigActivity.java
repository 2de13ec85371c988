/*
 * Screen where the user enters an SSID and password and picks an encryption mode for the device's
 * station connection. The title bar's join action calls submitWifiConfig, which builds a WifiBean
 * from the inputs and shows the loading dialog. It then POSTs the config as JSON, and
 * PushRelayConfigCallback receives the reply. fetchStaStatus sends a GET whose reply goes to
 * PullRelayConfigCallback. checkConnectionStatus only posts MSG_CHECK_STATUS to statusHandler
 * after a delay. finishWithResult returns RESULT_OK to the caller.
 */
package com.bratenor.zhuiju.activity.initialize;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.bratenor.zhuiju.MyApp;
import com.bratenor.zhuiju.R;
import com.bratenor.zhuiju.activity.BaseFragmentActivityUmeng;
import com.bratenor.zhuiju.bean.WifiBean;
import com.bratenor.zhuiju.commonutil.LoadingDialog;
import com.bratenor.zhuiju.commonutil.ToastUtil;
import com.bratenor.zhuiju.dlna.DeviceParamsHelper;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class OtherWifiConfigActivity extends BaseFragmentActivityUmeng {

	static final String TAG = OtherWifiConfigActivity.class.getSimpleName();

	/**
	 * Message codes for statusHandler. Within this class, only MSG_CHECK_STATUS is posted.
	 */
	static final int MSG_PUSH_SUCCESS = 1;
	static final int MSG_PUSH_FAILED = 2;
	static final int MSG_STATUS_LOADED = 3;
	static final int MSG_CONNECT_FAILED = 4;
	static final int MSG_CONNECTED = 5;
	static final int MSG_CHECK_STATUS = 6;

	/**
	 * Values sent in the encryption field. buildWifiBean picks one from the checked radio button.
	 */
	public static final String NONE_ENCRYPTION = "NONE";
	public static final String WPA2_PSK_AES_ENCRYPTION = "WPA2PSK/AES";
	public static final String WPA_WPA2_MIXED_ENCRYPTION = "WPA1PSKWPA2PSK/TKIPAES";
	public static final String WEP_ENCRYPTION = "WEP";

	@ViewInject(R.id.action_back_title_ll)
	private LinearLayout backTitleLayout;
	@ViewInject(R.id.action_btn1_ll)
	private LinearLayout btn1Layout;
	@ViewInject(R.id.action_btn2_ll)
	private LinearLayout btn2Layout;
	@ViewInject(R.id.action_title_tv)
	private TextView titleView;
	@ViewInject(R.id.action_back_iv)
	private ImageView backIcon;
	@ViewInject(R.id.action_text_tv)
	private TextView actionTextView;
	@ViewInject(R.id.action_btn1_iv)
	private ImageView btn1Icon;
	@ViewInject(R.id.action_btn2_iv)
	private ImageView btn2Icon;
	@ViewInject(R.id.wifi_name_et)
	EditText wifiNameEdit;
	@ViewInject(R.id.wifi_pwd_et)
	EditText wifiPwdEdit;
	@ViewInject(R.id.pwd_show_cb)
	private CheckBox pwdShowCheckBox;
	@ViewInject(R.id.wifi_pwd_rl)
	RelativeLayout wifiPwdLayout;

	@ViewInject(R.id.encrytion_type_rg)
	private RadioGroup encryptionTypeGroup;
	@ViewInject(R.id.none_rb)
	RadioButton noneRadio;
	@ViewInject(R.id.wap2_rb)
	RadioButton wpa2Radio;
	@ViewInject(R.id.wap_wap2_rb)
	RadioButton wpaWpa2Radio;


	/**
	 * Created in onCreate. applyWifiConfig and checkConnectionStatus both show it, so neither may
	 * run before onCreate.
	 */
	LoadingDialog loadingDialog;

	
	/**
	 * Stays null until setupInputListeners loads it and gives it bounds.
	 */
	Drawable radioOnDrawable = null;
	
	/**
	 * Built with this activity when the field is initialised. SuppressLint silences Android lint's
	 * HandlerLeak check for it.
	 */
	@SuppressLint("HandlerLeak")
	Handler statusHandler = new OtherWifiConfigHandler(this);

	
	/**
	 * Hides both icon buttons and the back arrow, so the bar shows only a cancel title on the left
	 * and a join text action.
	 */
	private void setupTitleBar() {
		btn1Layout.setVisibility(View.GONE);
		btn2Layout.setVisibility(View.GONE);
		backIcon.setVisibility(View.GONE);
		actionTextView.setVisibility(View.VISIBLE);
		titleView.setText("取消");
		actionTextView.setText("加入");

		backTitleLayout.setOnClickListener(new ConfigBackClickListener(this));
		actionTextView.setOnClickListener(new ConfigSaveClickListener(this));
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_relay_manual_config);
		// Must run after setContentView so the @ViewInject fields find their views. It must also
		// come before setupTitleBar and setupInputListeners, which use those fields.
		ViewUtils.inject(this);
		setupTitleBar();
		loadingDialog = new LoadingDialog(this, false);
		setupInputListeners();
	}
	
	private void setupInputListeners(){
	    // Bounds are set to the drawable's minimum width and height, because a drawable without
	    // bounds draws at zero size.
	    radioOnDrawable = getResources().getDrawable(R.drawable.btn_radio_on);
	    radioOnDrawable.setBounds(0, 0, radioOnDrawable.getMinimumWidth(),  
	                                     radioOnDrawable.getMinimumHeight());  
	    
		encryptionTypeGroup
				.setOnCheckedChangeListener(new RadioGroupCheckListener(this));

		pwdShowCheckBox.setOnCheckedChangeListener(new PasswordToggleListener(this));
		
		
		// One watcher instance serves both fields, so an edit to either one runs the same check.
		ActivityTextWatcher textWatcher=new ActivityTextWatcher(this);
		wifiNameEdit.addTextChangedListener(textWatcher);
		wifiPwdEdit.addTextChangedListener(textWatcher);
	}

	final void clearCallbacks() {
		
	}

	/**
	 * Returns a WifiBean from the trimmed inputs, or null when validation fails. toasted decides
	 * whether the reason is shown. For NONE the password sent is the literal none. WPA2 and mixed
	 * modes need at least 8 characters, so under WPA2 a 7-character password returns null. If no
	 * radio button is checked, the encryption stays NONE but the typed password is kept.
	 */
	private WifiBean buildWifiBean(boolean toasted) {
		WifiBean config = null;
		String ssid=wifiNameEdit.getText().toString().trim();
		String pwd=wifiPwdEdit.getText().toString().trim();
		String encryption=NONE_ENCRYPTION;
		int selectId = encryptionTypeGroup.getCheckedRadioButtonId();
		switch (selectId) {
		case R.id.none_rb:
			encryption = NONE_ENCRYPTION;
			pwd = "none";
			break;
		case R.id.wap2_rb:
			encryption = WPA2_PSK_AES_ENCRYPTION;
			break;
		case R.id.wap_wap2_rb:
			encryption = WPA_WPA2_MIXED_ENCRYPTION;
			break;
		}
		// The checks run in order, so an empty SSID is reported before any password problem.
		if (TextUtils.isEmpty(ssid)) {
			if(toasted){
				ToastUtil.showLong("名称不能为空!");
			}
		} else if (encryption.equals(WPA2_PSK_AES_ENCRYPTION) && (TextUtils.isEmpty(pwd) || pwd.length() < 8)) {
			if(toasted){
				ToastUtil.showLong("强加密WAP2，密码不能少于8位");
			}

		} else if (encryption.equals(WPA_WPA2_MIXED_ENCRYPTION) && (TextUtils.isEmpty(pwd) || pwd.length() < 8)) {
			if(toasted){
				ToastUtil.showLong("混合模式WAP/WAP2，密码不能少于8位");
			}

		} else {
			// Signal 100, channel 0 and relay state 0 are fixed here. pushWifiConfig sends the
			// channel as-is and the relay state as the disabled field.
			config = new WifiBean(ssid, pwd, encryption, 100, 0, 0, "UTF-8");
		}

		return config;
	}

	/**
	 * Toasts are on here, so invalid input only shows a message and sends no request.
	 */
	final void submitWifiConfig() {
		WifiBean config = buildWifiBean(true);
		if (null != config) {
			applyWifiConfig(config);
		}				
	}

	/**
	 * The result intent has no extras, so the caller learns only RESULT_OK.
	 */
	final void finishWithResult() {
		Intent intent = new Intent();
		setResult(Activity.RESULT_OK, intent);
		Log.d(TAG, "set result:" + Activity.RESULT_OK);
		finish();
	}

	private void applyWifiConfig(WifiBean config) {
		loadingDialog.setMessage("配置中..");
		loadingDialog.show();
		pushWifiConfig(config);
	}

	/**
	 * The handler receives MSG_CHECK_STATUS after 3000 ms; the loading dialog stays up until then.
	 */
	public void checkConnectionStatus() {
		loadingDialog.setMessage("获取连接状态中");
		loadingDialog.show();
		statusHandler.sendEmptyMessageDelayed(MSG_CHECK_STATUS, 3000);
	}

	/**
	 * DeviceParamsHelper adds the device's identifying params before the GET. The reply goes to
	 * PullRelayConfigCallback along with this activity.
	 */
	final void fetchStaStatus() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		DeviceParamsHelper.addDeviceParams(MyApp.getInstance(), params);
		String url = MyApp.baseUrl + "/index.php/config/wan/get_sta_status";
		httpUtils.send(HttpRequest.HttpMethod.GET, url, params,
				new PullRelayConfigCallback(this));
	}

	/**
	 * 请求push wifi配置
	 */
	private void pushWifiConfig(WifiBean config) {
		RequestParams params = new RequestParams();
		DeviceParamsHelper.addDeviceParams(MyApp.getInstance(), params);
		// The body holds ssid, charset, key, encryption, channel and disabled. disabled is the
		// relay state turned into a string, so relay state 0 is sent as "0".
		JSONObject result = new JSONObject();
		try {
			result.put("ssid", config.getSsid());
			result.put("charset", config.getCharset());
			result.put("key", config.getPwd());
			result.put("encryption", config.getEncryption());
			result.put("channel", config.getChannel());
			result.put("disabled", "" + config.getRelay_state());
			String json = result.toString();
			// A UTF-8 entity keeps non-ASCII SSIDs intact on the way to the device.
			StringEntity entity = new StringEntity(json, "utf-8");
			params.setBodyEntity(entity);
			Log.d(TAG, "pushRelayConfig ssid:" + config.getSsid());
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		String url = MyApp.baseUrl + "/index.php/config/wan/set_sta_config";
		HttpUtils httpUtils = new HttpUtils();
		// xUtils HttpUtils.send is asynchronous, so this returns at once and
		// PushRelayConfigCallback receives the outcome.
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new PushRelayConfigCallback(this));
	}


}
