/*
 * Drives the phone side of joining a box network. onActivityCreated wires the list, the rescan
 * button and a Wi-Fi broadcast receiver built around this fragment, then starts a scan.
 * showScanResults fills the list, and connect or the password dialog leads to join. join adds the
 * network and posts MSG_CONNECT_TIMEOUT after 30 s; onConnected cancels that, unregisters the
 * receiver, saves the network and notifies whichever host listener onAttach set.
 */
package com.bratenor.zhuiju.activity.initialize;

import android.app.Activity;
import android.content.DialogInterface;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.bratenor.zhuiju.R;
import com.bratenor.zhuiju.activity.BaseFragment;
import com.bratenor.zhuiju.activity.global.callback.WifiConnectCallback;
import com.bratenor.zhuiju.activity.initialize.receiver.WifiBroadcastReceiver;
import com.bratenor.zhuiju.bean.WifiBean;
import com.bratenor.zhuiju.commonutil.AppConfig;
import com.bratenor.zhuiju.commonutil.AppUtils;
import com.bratenor.zhuiju.commonutil.LoadingDialog;
import com.bratenor.zhuiju.commonutil.WifiFunction;
import com.bratenor.zhuiju.customview.CustomDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Scans for the device's Wi-Fi (Wefi_*) and joins the one the user picks. Inside the guide a join
 * moves on to the third step; inside WifiConnectActivity it reports onDeviceFound.
 */
public class GuideSecondIndexFragment extends BaseFragment implements WifiConnectCallback,
        DialogInterface.OnClickListener {

    static final String TAG = GuideSecondIndexFragment.class.getSimpleName();
    /**
     * The what of the delayed message that join posts and that onConnected and onDestroyView
     * remove.
     */
    static final int MSG_CONNECT_TIMEOUT = 400;
    private static final String ARG_INDEX = "index";

    @ViewInject(R.id.guide_wifi_lv)
    private ListView wifiListView;
    @ViewInject(R.id.guide_wifi_empty_tv)
    private TextView emptyView;
    @ViewInject(R.id.guide_rescan_btn)
    private Button rescanButton;

    private GuideListener guideListener;
    private ConnectStateListener stateListener;
    private WifiFunction wifiFunction;
    /**
     * Created in onActivityCreated and reused for both the scan wait and the join wait;
     * onDestroyView dismisses it.
     */
    LoadingDialog loadingDialog;
    /**
     * Registered in onActivityCreated and set to null once unregistered, so it is never
     * unregistered twice.
     */
    private WifiBroadcastReceiver wifiReceiver;
    /**
     * Set only when the password dialog is built; onClick reads it, so onClick works only after
     * connect has shown that dialog.
     */
    private EditText passwordEdit;
    /**
     * Starts as an empty bean, so getWifiBean does not return null before a network is picked.
     */
    private WifiBean currentWifi = new WifiBean();
    /**
     * True from startScan until the first scan result after it; showScanResults ignores results
     * while it is false.
     */
    private boolean scanning;
    /**
     * Returned by keepPassword. connect resets it to true only when it opens the password dialog,
     * so an open network keeps the last value.
     */
    boolean rememberPassword = true;
    /**
     * Given to WifiItemClickListener and used as the target of the connect timeout; it is created
     * together with the fragment object.
     */
    Handler wifiHandler = new SecondFragmentHandler(this);

    /**
     * @param index 3 inside the guide, WifiConnectActivity's type (10 or 11) otherwise
     */
    public static GuideSecondIndexFragment newInstance(int index) {
        GuideSecondIndexFragment fragment = new GuideSecondIndexFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_INDEX, index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that implements GuideListener is treated as the guide. Any other host must
        // implement ConnectStateListener or the cast throws.
        if (activity instanceof GuideListener) {
            guideListener = (GuideListener) activity;
        } else {
            stateListener = (ConnectStateListener) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_guide_second, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Fills the @ViewInject fields from the inflated view; before this call they are null.
        ViewUtils.inject(this, getView());
        wifiFunction = WifiFunction.getInstance();
        loadingDialog = new LoadingDialog(getActivity(), false);
        wifiListView.setEmptyView(emptyView);
        wifiListView.setOnItemClickListener(new WifiItemClickListener(wifiHandler));
        rescanButton.setOnClickListener(new SecondFragmentClickListener(this));
        wifiReceiver = new WifiBroadcastReceiver(new SecondFragmentWifiListener(this));
        // Registered on the activity, so it is unregistered on the activity as well, in
        // onConnected or in onDestroyView.
        getActivity().registerReceiver(wifiReceiver, WifiBroadcastReceiver.createFilter());
        startScan();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (wifiReceiver != null) {
            getActivity().unregisterReceiver(wifiReceiver);
            wifiReceiver = null;
        }
        // Removing the pending timeout keeps it from firing after the view is gone.
        wifiHandler.removeMessages(MSG_CONNECT_TIMEOUT);
        loadingDialog.dismiss();
    }

    /**
     * Scans again.
     */
    void startScan() {
        // Set before the scan starts, so results that arrive for it are accepted.
        scanning = true;
        loadingDialog.show("扫描中...");
        wifiFunction.startScan();
    }

    /**
     * Lists the devices' main networks, nearest first; scan results that arrive while joining are
     * ignored.
     */
    void showScanResults(List<ScanResult> scanResults) {
        if (!scanning) {
            return;
        }
        // Cleared at once, so only the first batch after startScan is shown; later broadcasts are
        // dropped until startScan runs again.
        scanning = false;
        loadingDialog.dismiss();
        List<WifiBean> wifis = new ArrayList<WifiBean>();
        for (ScanResult scanResult : scanResults) {
            // Only networks whose SSID starts with AppConfig.SSID_PREFIX are listed.
            if (scanResult.SSID.startsWith(AppConfig.SSID_PREFIX)) {
                // level is a negative dBm value, so its absolute value is smaller for a stronger
                // signal: -40 becomes 40 and -70 becomes 70.
                wifis.add(new WifiBean(scanResult.SSID, AppUtils.getDeviceId(getActivity(), scanResult.SSID),
                        scanResult.BSSID, WifiBean.getEncryptionFromCapabilities(scanResult.capabilities),
                        Math.abs(scanResult.level)));
            }
        }
        Collections.sort(wifis, new WifiSignalComparator());
        wifiListView.setAdapter(new WifiListAdapter(wifis, getActivity()));
        // An empty result is reported only to a ConnectStateListener host; inside the guide the
        // empty view is all that shows.
        if (wifis.isEmpty() && stateListener != null) {
            stateListener.onDeviceNotFound();
        }
    }

    /**
     * An encrypted network asks for its password first.
     */
    void connect(WifiBean wifi) {
        // Stored first, so join, onConnected and getWifiBean work with the picked network on both
        // paths.
        currentWifi = wifi;
        // Encryption "NONE", in any case, joins at once with an empty password and no dialog.
        if ("NONE".equalsIgnoreCase(wifi.getEncryption())) {
            join("");
            return;
        }
        LinearLayout layout = (LinearLayout) LinearLayout.inflate(getActivity(), R.layout.dialog_pwd_new, null);
        passwordEdit = (EditText) layout.findViewById(R.id.put_password);
        ((CheckBox) layout.findViewById(R.id.show_password))
                .setOnCheckedChangeListener(new PasswordVisibilityListener(passwordEdit));
        CheckBox rememberBox = (CheckBox) layout.findViewById(R.id.remember_password);
        rememberBox.setOnCheckedChangeListener(new RememberPasswordListener(this,
                (TextView) layout.findViewById(R.id.text_remember_password), rememberBox));
        // Reset for each dialog, so an earlier unticked choice does not carry over to this
        // network.
        rememberPassword = true;
        new CustomDialog.Builder(getActivity()).setTitle("请输入 " + wifi.getSsid() + " 的管理密码")
                .setContentView(layout).setNegativeButton("取消", null).setPositiveButton("连接", this).show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Joins with whatever text was typed, possibly empty. Only the positive button reaches
        // here, since cancel has a null listener.
        join(passwordEdit.getText().toString());
    }

    private void join(String pwd) {
        currentWifi.setPwd(pwd);
        // Already on this SSID: disconnect first, so the network is joined again with the given
        // password.
        if (currentWifi.getSsid().equals(wifiFunction.getSSID())) {
            wifiFunction.disConnectionWifi();
        }
        loadingDialog.show("正在连接 :" + currentWifi.getSsid());
        // The type argument is 1 for an empty password and 3 otherwise; open networks pass "" and
        // so get 1.
        wifiFunction.addNetWork(wifiFunction.CreateWifiInfo(currentWifi.getSsid(), pwd, "".equals(pwd) ? 1 : 3));
        // If onConnected or onDestroyView has not removed it within 30000 ms, wifiHandler receives
        // MSG_CONNECT_TIMEOUT.
        wifiHandler.sendEmptyMessageDelayed(MSG_CONNECT_TIMEOUT, 30000);
        // Only a ConnectStateListener host hears that verification has started; the guide host
        // hears nothing until the connection is made.
        if (stateListener != null) {
            stateListener.onVerifying();
        }
    }

    @Override
    public WifiBean getWifiBean() {
        return currentWifi;
    }

    @Override
    public boolean keepPassword() {
        return rememberPassword;
    }

    @Override
    public void onConnected() {
        // Unregistered here and nulled, so onDestroyView skips it and later scan broadcasts no
        // longer reach the fragment.
        getActivity().unregisterReceiver(wifiReceiver);
        wifiReceiver = null;
        wifiHandler.removeMessages(MSG_CONNECT_TIMEOUT);
        loadingDialog.dismiss();
        // Saves the joined SSID and the password used, which is empty for open networks.
        AppUtils.saveWifiConfig(getActivity(), currentWifi.getSsid(), currentWifi.getPwd(), false);
        // A guide host moves on to the third step; otherwise the ConnectStateListener host is told
        // the device was found.
        if (guideListener != null) {
            guideListener.showThirdGuide();
        } else {
            stateListener.onDeviceFound();
        }
    }
}
