/*
 * Drives the guide step that tells the device which router to join. It asks the device for the
 * networks it can see and shows them in a picker dialog. If the chosen network is encrypted and
 * not saved, it asks for a password first, then posts the setting. Once the device accepts it,
 * message 103 on reconnectHandler starts the phone's search for the device's Wi-Fi.
 * ReconnectTask.reset sends 1000 to handler when the phone is back, and onSuccess, as
 * pollCallback, asks the device for its connection state. onRelayConnected starts the address
 * lookup for ipCheckHandler and opens the fourth guide step.
 */
package com.bratenor.zhuiju.activity.initialize;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.bratenor.zhuiju.MyApp;
import com.bratenor.zhuiju.R;
import com.bratenor.zhuiju.activity.BaseFragment;
import com.bratenor.zhuiju.activity.global.callback.WifiConnectCallback;
import com.bratenor.zhuiju.activity.global.dialog.OperationCallback;
import com.bratenor.zhuiju.activity.initialize.receiver.WifiBroadcastReceiver;
import com.bratenor.zhuiju.bean.WifiBean;
import com.bratenor.zhuiju.commonutil.AppUtils;
import com.bratenor.zhuiju.commonutil.LoadingDialog;
import com.bratenor.zhuiju.commonutil.ToastUtil;
import com.bratenor.zhuiju.commonutil.WifiFunction;
import com.bratenor.zhuiju.customview.CustomDialog;
import com.bratenor.zhuiju.customview.CustomWifiDialog;
import com.bratenor.zhuiju.dlna.DeviceParamsHelper;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The device joins the home router. The user picks one of the networks the device sees (or enters
 * another one); after the device reloads, the phone joins the device's Wi-Fi again, waits for the
 * device and reads whether it reached the internet.
 */
public class GuideThirdIndexFragment extends BaseFragment implements View.OnClickListener,
        CustomWifiDialog.OnWifiActionListener, DialogInterface.OnClickListener, WifiConnectCallback,
        OperationCallback {

    static final String TAG = GuideThirdIndexFragment.class.getSimpleName();
    private static final String ARG_INDEX = "index";
    /**
     * Request code that onActivityResult matches against the activity started in onOtherWifiClick.
     */
    private static final int REQUEST_OTHER_WIFI = 1;
    private static final String SCAN_PATH = "/index.php/config/wan/get_sta_scan";
    private static final String CONFIG_PATH = "/index.php/config/wan/set_sta_config";
    /**
     * Requested by both onSuccess and onRelayConnected, each with its own callback.
     */
    static final String STATUS_PATH = "/index.php/config/wan/get_sta_status";

    @ViewInject(R.id.relay_wifi_tv)
    private TextView relayWifiView;

    private GuideListener guideListener;
    private CustomWifiDialog wifiDialog;
    private WifiBean selectedWifi;
    private EditText passwordEdit;
    /**
     * Written only through setRefreshing; while false, a click on relayWifiView fetches the list
     * again instead of opening the picker.
     */
    private boolean listReady;
    /**
     * Built in onActivityCreated from the phone's current network and returned by getWifiBean.
     */
    private WifiBean deviceWifi;

    LoadingDialog loadingDialog;
    /**
     * Handed to the picker dialog by onClick; nothing in this class adds to it.
     */
    final List<WifiBean> remoteWifis = new ArrayList<WifiBean>();
    final List<WifiBean> cachedWifis = new ArrayList<WifiBean>();
    /**
     * Each of the three handlers is built around this fragment and keyed by its own message codes.
     */
    Handler handler = new GuideThirdHandler(this);
    Handler reconnectHandler = new WifiReconnectHandler(this);
    Handler ipCheckHandler = new RelayIpCheckHandler(this);
    /**
     * The fragment itself, so the polling path reports to onSuccess and onFailure.
     */
    OperationCallback pollCallback = this;
    WifiFunction wifiHelper;
    /**
     * onDestroy checks this so wifiReceiver is unregistered only when registered; unregistering a
     * receiver that isn't registered throws IllegalArgumentException.
     */
    boolean broadcastRegistered;
    BroadcastReceiver wifiReceiver;
    IntentFilter intentFilter = WifiBroadcastReceiver.createFilter();
    ReconnectTask resetTask;

    /**
     * The index travels in the arguments Bundle, which Android keeps when it recreates the
     * fragment through its no-argument constructor.
     */
    public static GuideThirdIndexFragment newInstance(int index) {
        GuideThirdIndexFragment fragment = new GuideThirdIndexFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_INDEX, index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement GuideListener, or this cast throws ClassCastException
        // at attach time.
        guideListener = (GuideListener) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_guide_third, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Injection must come before relayWifiView is used below, or the field is still null.
        ViewUtils.inject(this, getView());
        loadingDialog = new LoadingDialog(getActivity(), false);
        wifiHelper = WifiFunction.getInstance();
        // The phone is on the device's Wi-Fi now (second step): that is the network to join again.
        String ssid = wifiHelper.getSSID();
        // The saved device password is used only when the current SSID equals the device name
        // AppUtils returns; any other network gets an empty password.
        String pwd = ssid.equals(AppUtils.getDeviceName(getActivity())) ? AppUtils.getWifiPwd(getActivity()) : "";
        deviceWifi = new WifiBean(ssid, pwd, "", 0, 0, 0, "");
        // ReconnectTask gets the same SSID and password as deviceWifi, so both describe one
        // network.
        resetTask = new ReconnectTask(this, ssid, pwd);
        wifiReceiver = new WifiBroadcastReceiver(new ThirdFragmentWifiListener(this));
        relayWifiView.setOnClickListener(this);
        // The fetch starts as soon as the view is ready; relayWifiView shows progress until
        // PullWifiListCallback answers.
        pullWifiList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (broadcastRegistered) {
            MyApp.getAppContext().unregisterReceiver(wifiReceiver);
            broadcastRegistered = false;
        }
    }

    /**
     * The networks the device sees; PullWifiListCallback answers with 6000 or 7000.
     */
    void pullWifiList() {
        relayWifiView.setText("正在获取盒子附近的wifi...");
        RequestParams params = new RequestParams();
        // Every request to the device carries the parameters DeviceParamsHelper adds.
        DeviceParamsHelper.addDeviceParams(getActivity(), params);
        new HttpUtils().send(HttpRequest.HttpMethod.GET, MyApp.baseUrl + SCAN_PATH, params,
                new PullWifiListCallback(this));
    }

    /**
     * true: the list can be shown; false: fetching it failed and a click fetches it again.
     */
    void setRefreshing(boolean ready) {
        listReady = ready;
        relayWifiView.setText(ready ? "点击选择盒子要连接的wifi" : "获取wifi列表失败，点击重试");
    }

    @Override
    public void onClick(View v) {
        // A click after a failed fetch retries it rather than showing a stale or empty list.
        if (!listReady) {
            pullWifiList();
            return;
        }
        CustomWifiDialog.Builder builder = new CustomWifiDialog.Builder(getActivity());
        builder.setTitle("选择wifi");
        builder.setWifiList(remoteWifis);
        builder.setListener(this);
        wifiDialog = builder.create();
        wifiDialog.show();
    }

    @Override
    public void onWifiClick(WifiBean bean) {
        selectedWifi = bean;
        // Only encrypted networks with no saved password need the prompt; open or saved ones are
        // pushed at once with what the bean already holds.
        if (bean.isHasEncryption() && !bean.isSaved()) {
            passwordEdit = new EditText(getActivity());
            new CustomDialog.Builder(getActivity()).setTitle("请输入 " + bean.getSsid() + " 的密码")
                    .setContentView(passwordEdit).setNegativeButton("取消", null)
                    .setPositiveButton("连接", this).show();
        } else {
            pushRelayConfig(bean);
        }
    }

    @Override
    public void onOtherWifiClick() {
        // The picker is closed before the other activity starts, so it doesn't stay open behind
        // it.
        wifiDialog.dismiss();
        startActivityForResult(new Intent(getActivity(), OtherWifiConfigActivity.class), REQUEST_OTHER_WIFI);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // This listener is set only on the positive button, so which is not checked; selectedWifi
        // is the bean stored by onWifiClick.
        selectedWifi.setPwd(passwordEdit.getText().toString());
        pushRelayConfig(selectedWifi);
    }

    /**
     * OtherWifiConfigActivity returns RESULT_OK once the device is on the entered network.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_OTHER_WIFI && resultCode == Activity.RESULT_OK) {
            onRelayConnected();
        }
    }

    private void pushRelayConfig(WifiBean wifi) {
        loadingDialog.show("配置中..");
        RequestParams params = new RequestParams();
        DeviceParamsHelper.addDeviceParams(getActivity(), params);
        // If building the JSON throws, the trace is printed and the POST below goes out without
        // the body set here.
        try {
            JSONObject config = new JSONObject();
            config.put("ssid", wifi.getSsid());
            config.put("charset", wifi.getCharset());
            config.put("key", wifi.getPwd());
            config.put("encryption", wifi.getEncryption());
            config.put("channel", wifi.getChannel());
            config.put("disabled", "0");
            params.setBodyEntity(new StringEntity(config.toString(), "utf-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        new HttpUtils().send(HttpRequest.HttpMethod.POST, MyApp.baseUrl + CONFIG_PATH, params,
                new RelayPushCallback(this));
    }

    /**
     * The device reloads with the new setting: look for its Wi-Fi until the phone is back on it.
     */
    void onRelayPushed() {
        loadingDialog.show("盒子重启中,请稍等...");
        // The first 103 is sent at once; scheduleScan queues later ones with a delay.
        reconnectHandler.sendEmptyMessage(103);
    }

    void scheduleScan(int delay) {
        reconnectHandler.sendEmptyMessageDelayed(103, delay);
    }

    /**
     * pollCallback: the device answers again; RelayConfigCallback reads its connection state.
     */
    @Override
    public void onSuccess() {
        loadingDialog.show("获取连接状态中");
        RequestParams params = new RequestParams();
        DeviceParamsHelper.addDeviceParams(getActivity(), params);
        new HttpUtils().send(HttpRequest.HttpMethod.GET, MyApp.baseUrl + STATUS_PATH, params,
                new RelayConfigCallback(this));
    }

    @Override
    public void onFailure() {
        ToastUtil.show("重连盒子失败:请尝试手动连接");
    }

    void onRelayConnected() {
        // The loading dialog closes first; the status answer goes to ipCheckHandler, and the guide
        // moves on without waiting for it.
        loadingDialog.dismiss();
        RequestParams params = new RequestParams();
        DeviceParamsHelper.addDeviceParams(getActivity(), params);
        new HttpUtils().send(HttpRequest.HttpMethod.GET, MyApp.baseUrl + STATUS_PATH, params,
                new RelayInfoCallback(ipCheckHandler));
        guideListener.showFourthGuide();
    }

    @Override
    public WifiBean getWifiBean() {
        return deviceWifi;
    }

    @Override
    public boolean keepPassword() {
        // Keeps the device password when the phone joins deviceWifi again.
        return true;
    }

    @Override
    public void onConnected() {
        // Hands the connection event to reconnectHandler as message 101.
        reconnectHandler.sendEmptyMessage(101);
    }

    /**
     * The device's Wi-Fi the phone joins again after the reload.
     */
    static class ReconnectTask {
        final GuideThirdIndexFragment fragment;
        final String ssid;
        final String pwd;
        /**
         * Cleared by reset; nothing else in this class writes it.
         */
        boolean found;

        ReconnectTask(GuideThirdIndexFragment fragment, String ssid, String pwd) {
            this.fragment = fragment;
            this.ssid = ssid;
            this.pwd = pwd;
        }

        /**
         * The phone is back on the device's Wi-Fi: wait for the device itself (GuideThirdHandler 1000).
         */
        void reset() {
            Log.d(TAG, "reconnected to " + ssid);
            found = false;
            // Pending 103 scans are dropped, so no more are queued once the phone is back on the
            // device's Wi-Fi.
            fragment.reconnectHandler.removeMessages(103);
            fragment.handler.sendEmptyMessage(1000);
        }
    }
}
