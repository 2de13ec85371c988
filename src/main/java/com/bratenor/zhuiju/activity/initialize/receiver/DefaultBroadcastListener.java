/*
 * Turns wifi broadcast events into calls on abstract hooks that subclasses implement. A scan event
 * passes the WifiFunction singleton's current scan list to onScanResults. On a network change, no
 * active network calls onWifiDisconnected. Without a connect callback, a connected wifi network
 * calls onWifiConnected. With a callback, reaching the callback's expected SSID saves the
 * credentials, sets the app base URL and calls onConnected.
 */
package com.bratenor.zhuiju.activity.initialize.receiver;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.util.Log;

import com.bratenor.zhuiju.MyApp;
import com.bratenor.zhuiju.bean.WifiBean;
import com.bratenor.zhuiju.commonutil.WifiFunction;
import com.bratenor.zhuiju.commonutil.ApkUtil;
import com.bratenor.zhuiju.activity.global.callback.WifiConnectCallback;

import java.util.List;

public abstract class DefaultBroadcastListener implements WifiBroadcastListener
{
  private static final String TAG = DefaultBroadcastListener.class.getSimpleName();
  private Context context;
  /**
   * Optional: the single-argument constructor leaves it null, which selects the plain reporting
   * path in onNetworkChanged.
   */
  private WifiConnectCallback connectCallback;

  private WifiFunction wifiFunction;

  public DefaultBroadcastListener(Context context) {
    this.context = context;
    wifiFunction = WifiFunction.getInstance();
  }

  public DefaultBroadcastListener(Context context,WifiConnectCallback connectCallback) {
    this.context = context;
    wifiFunction = WifiFunction.getInstance();
    this.connectCallback = connectCallback;
  }
  
  public abstract void onScanResults(List<ScanResult> scanResults);

  public abstract void onWifiConnected();

  public abstract void onWifiDisconnected();

  @Override
  public void onWifiScanned() {
    List<ScanResult> scanResult = wifiFunction.getScanWifiList();
    onScanResults(scanResult);
  }

  @Override
  public void onNetworkChanged() {
    ConnectivityManager connectivityManager = (ConnectivityManager) context
        .getSystemService(Context.CONNECTIVITY_SERVICE);

    NetworkInfo info = connectivityManager.getActiveNetworkInfo();
    // getActiveNetworkInfo returns null when no network is active, and that case is treated as a
    // disconnect.
    if (info == null) {
      Log.d(TAG, "您的网络中断");
      onWifiDisconnected();
    } else {
      WifiInfo myWifiInfo = wifiFunction.getMeWifiInfo();
      Log.d(TAG, myWifiInfo.toString());
      // Without a connect callback there is no expected SSID: a connected wifi is only reported.
      if (connectCallback == null) {
        if (info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI) {
          onWifiConnected();
        }
        return;
      }
      WifiBean wb = connectCallback.getWifiBean();
      boolean keepPwd = connectCallback.keepPassword();
      if(info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI && myWifiInfo != null && wifiFunction.getSSID().equals(wb.getSsid()))// wifi已连接
      {
        // When the password is not to be kept, the bean's password is blanked before saving. The
        // stored entry then holds the SSID with an empty password, and the caller's bean is
        // changed too.
        if(keepPwd){
          ApkUtil.saveWifiCredentials(MyApp.getInstance().getApplicationContext(), wb.getSsid(), wb.getPwd());
        }else{
          wb.setPwd("");
          ApkUtil.saveWifiCredentials(MyApp.getInstance().getApplicationContext(), wb.getSsid(), wb.getPwd());
        }
        // baseUrl is updated before onConnected runs, so code in the callback already sees the
        // device address.
        MyApp.baseUrl = wifiFunction.getDeviceAddressWithProtocol();
        connectCallback.onConnected();
      } else if (info.getState() == NetworkInfo.State.DISCONNECTED
          && info.getType() == ConnectivityManager.TYPE_WIFI) {
        Log.d(TAG, "wifi已断开");
      } else {
        Log.d(TAG, "其他网络状态");
      }
    }
  }

}
