/*
 * Wraps WifiManager for turning Wi-Fi on, scanning, joining a network, and reading the current
 * SSID, IP and DHCP gateway. IP ints become dotted text through intToIp, and the gateway also
 * serves as the box address. Instances can be built directly or shared through getInstance.
 */
package com.bratenor.zhuiju.commonutil;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.bratenor.zhuiju.MyApp;

import java.util.List;

/**
 * wifi操作：开启、扫描、连接、读取当前连接与网关地址
 */
public class WifiFunction {

	/**
	 * Created by the first getInstance call, using the app context.
	 */
	private static WifiFunction instance;
	private final WifiManager wifiManager;

	public WifiFunction(Context context) {
		// Uses the application context, so a kept instance holds no Activity.
		wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	public static WifiFunction getInstance() {
		if (instance == null) {
			instance = new WifiFunction(MyApp.getAppContext());
		}
		return instance;
	}

	public void openWifi() {
		if (!wifiManager.isWifiEnabled()) {
			wifiManager.setWifiEnabled(true);
		}
	}

	public void startScan() {
		wifiManager.startScan();
	}

	public List<ScanResult> getScanWifiList() {
		return wifiManager.getScanResults();
	}

	public WifiInfo getMeWifiInfo() {
		return wifiManager.getConnectionInfo();
	}

	public String getWifiInfo() {
		return getMeWifiInfo().toString();
	}

	/** 当前连接的wifi名称，不带引号 */
	public String getSSID() {
		String ssid = getMeWifiInfo().getSSID();
		// The system wraps a UTF-8 SSID in double quotes. The length test keeps a lone quote
		// character from reaching substring(1, 0), which would throw.
		if (ssid != null && ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
			ssid = ssid.substring(1, ssid.length() - 1);
		}
		return ssid;
	}

	public int getIpAddress() {
		return getMeWifiInfo().getIpAddress();
	}

	public String getGatwayIp() {
		return intToIp(wifiManager.getDhcpInfo().gateway);
	}

	/** 盒子地址，即wifi网关 */
	public String getDeviceAddressWithProtocol() {
		String port = ServerSettings.BOX_PORT;
		return "http://" + getGatwayIp() + (port.isEmpty() ? "" : ":" + port);
	}

	public String intToIp(int ip) {
		// The first octet is in the low byte, so 0x0121A8C0 gives 192.168.33.1. Masking with 0xFF
		// drops the sign bits the arithmetic shift carries in.
		return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
	}

	/**
	 * @param type 1 无密码，3 WPA/WPA2
	 */
	public WifiConfiguration CreateWifiInfo(String ssid, String pwd, int type) {
		WifiConfiguration config = new WifiConfiguration();
		// WifiConfiguration expects the SSID and passphrase in double quotes. Any type other than
		// 3 yields an open network.
		config.SSID = "\"" + ssid + "\"";
		if (type == 3) {
			config.preSharedKey = "\"" + pwd + "\"";
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
		} else {
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		}
		return config;
	}

	/** 添加网络并连接 */
	public boolean addNetWork(WifiConfiguration config) {
		int netId = wifiManager.addNetwork(config);
		// The checks short-circuit: enableNetwork runs only after addNetwork returned an id, and
		// reconnect only after enabling succeeded. The result is true only if all three succeed.
		return netId != -1 && wifiManager.enableNetwork(netId, true) && wifiManager.reconnect();
	}

	public void disConnectionWifi() {
		wifiManager.disconnect();
	}
}
