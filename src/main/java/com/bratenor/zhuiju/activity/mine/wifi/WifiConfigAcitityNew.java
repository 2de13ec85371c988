/*
 * Edits the box's Wi-Fi name and password. onCreate loads the current values into the two fields
 * through WlanConfigCallback. Saving checks the input, stores it in ssid and pwd, and POSTs a JSON
 * body that WlanSaveCallback answers. On success onConfigSaved stores the values locally and asks
 * for a LAN reload, whose result reaches WifiConfigHandler; that handler starts ConnectHelper, and
 * WifiReconnectCallback then closes the screen. The helpers read this activity's fields, so
 * onCreate sets them all before any request goes out.
 */
package com.bratenor.zhuiju.activity.mine.wifi;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.bratenor.zhuiju.MyApp;
import com.bratenor.zhuiju.R;
import com.bratenor.zhuiju.activity.BaseFragmentActivityUmeng;
import com.bratenor.zhuiju.activity.global.SysInfoRequester;
import com.bratenor.zhuiju.activity.global.connection.ConnectHelper;
import com.bratenor.zhuiju.activity.initialize.WifiReloadHelper;
import com.bratenor.zhuiju.commonutil.AppUtils;
import com.bratenor.zhuiju.commonutil.LoadingDialog;
import com.bratenor.zhuiju.commonutil.ToastUtil;
import com.bratenor.zhuiju.dlna.DeviceParamsHelper;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * 盒子的Wi-Fi设置：读取并修改盒子Wi-Fi的名称和密码，修改后重载局域网并重新连接盒子
 */
public class WifiConfigAcitityNew extends BaseFragmentActivityUmeng implements View.OnClickListener {

    static final String TAG = WifiConfigAcitityNew.class.getSimpleName();
    static final String GET_CONFIG_PATH = "/index.php/config/lan/get_wlan_config";
    static final String SET_CONFIG_PATH = "/index.php/config/lan/set_wlan_config";

    EditText nameEdit;
    EditText pwdEdit;
    /**
     * Holds the values that were sent, so onConfigSaved stores what was submitted rather than
     * whatever the fields hold later.
     */
    String ssid;
    String pwd;
    LoadingDialog loadingDialog;
    ConnectHelper connectHelper;
    /**
     * Created with the activity and passed to WifiReloadHelper, which reports the reload result
     * through it.
     */
    Handler handler = new WifiConfigHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_config);
        ((TextView) findViewById(R.id.action_title_tv)).setText("Wi-Fi设置");
        TextView saveView = (TextView) findViewById(R.id.action_text_tv);
        saveView.setText("保存");
        saveView.setOnClickListener(this);
        findViewById(R.id.action_back_title_ll).setOnClickListener(this);
        nameEdit = (EditText) findViewById(R.id.wifi_config_name_et);
        pwdEdit = (EditText) findViewById(R.id.wifi_config_pwd_et);
        loadingDialog = new LoadingDialog(this, false);
        // Built here, but used only once the reload succeeds, by WifiConfigHandler.
        connectHelper = new ConnectHelper(this, new WifiReconnectCallback(this));
        // The first argument is a please-wait text shown while the current config loads.
        new SysInfoRequester(this, new WlanConfigCallback(this)).request("请稍等..", GET_CONFIG_PATH);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_back_title_ll:
                finish();
                break;
            case R.id.action_text_tv:
                saveConfig();
                break;
        }
    }

    private void saveConfig() {
        // The name is trimmed but the password is not, so leading or trailing spaces count toward
        // its length.
        String newName = nameEdit.getText().toString().trim();
        String newPwd = pwdEdit.getText().toString();
        if (TextUtils.isEmpty(newName)) {
            ToastUtil.show("名称不能为空!");
            return;
        }
        // A seven-character password, for example, stops here and nothing is sent.
        if (newPwd.length() < 8) {
            ToastUtil.show("密码不能少于8位");
            return;
        }
        // Assigned only after both checks pass, so a failed check leaves the previous values in
        // place.
        ssid = newName;
        pwd = newPwd;
        loadingDialog.show("保存中..");
        RequestParams params = new RequestParams();
        DeviceParamsHelper.addDeviceParams(MyApp.getInstance(), params);
        // If building the body throws, the exception is printed and the request is still sent with
        // no body set.
        try {
            JSONObject config = new JSONObject();
            // The body is {"wireless":{"ssid":...,"key":...}}, the same nested shape that
            // WlanConfigCallback reads.
            config.put("wireless", new JSONObject().put("ssid", ssid).put("key", pwd));
            // Encoded as UTF-8 so that non-ASCII names reach the box unchanged.
            params.setBodyEntity(new StringEntity(config.toString(), "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Five-second timeout; the loading dialog stays up until WlanSaveCallback or
        // WifiConfigHandler changes it.
        new HttpUtils(5000).send(HttpRequest.HttpMethod.POST, MyApp.baseUrl + SET_CONFIG_PATH, params,
                new WlanSaveCallback(this));
    }

    /**
     * 盒子已保存新配置：本地记下新的名称和密码，再让盒子重载局域网
     */
    final void onConfigSaved() {
        // The submitted pair is saved on the phone before the reload starts.
        AppUtils.saveWifiConfig(getApplicationContext(), ssid, pwd, false);
        // The reload result comes back on handler as SUCCESS_MSG or FAILURE_MSG.
        WifiReloadHelper.sendWifiReload(handler, WifiReloadHelper.LAN_TYPE);
    }
}
