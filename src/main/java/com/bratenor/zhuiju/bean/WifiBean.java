/*
 * Serializable description of one Wi-Fi network, built either with password, channel, relay state
 * and charset, or with device id, BSSID and signal; fields a constructor skips stay null, 0 or
 * false. Two static helpers turn raw scan data into display values: capability text into an
 * encryption label, and an RSSI into a signal icon. A guest network can be attached as a nested
 * WifiBean.
 */
package com.bratenor.zhuiju.bean;

import java.io.Serializable;

import android.net.wifi.WifiManager;

import com.bratenor.zhuiju.R;

public class WifiBean implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Three icon levels, weakest first. getResourceId computes the level from this array's length
	 * and uses it to index LOCK_SIGNAL_ICONS too, so both arrays must keep the same length.
	 */
	private static final int[] SIGNAL_ICONS = { R.drawable.wifi_signal_1, R.drawable.wifi_signal_2,
			R.drawable.wifi_signal_3 };
	private static final int[] LOCK_SIGNAL_ICONS = { R.drawable.wifi_lock_signal_1,
			R.drawable.wifi_lock_signal_2, R.drawable.wifi_lock_signal_3 };

	private String ssid;
	private String pwd;
	private String encryption;
	private int signal;
	private int channel;
	private int relay_state;
	private String charset;
	private String deviceId;
	private String bssid;
	private boolean connect;
	private boolean saved;
	private boolean hasEncryption;
	/**
	 * Not transient, so it is serialized along with this bean.
	 */
	private WifiBean guestWifiBean;

	public WifiBean() {
	}

	public WifiBean(String ssid, String pwd, String encryption, int signal, int channel, int relay_state,
			String charset) {
		this.ssid = ssid;
		this.pwd = pwd;
		this.encryption = encryption;
		this.signal = signal;
		this.channel = channel;
		this.relay_state = relay_state;
		this.charset = charset;
	}

	public WifiBean(String ssid, String deviceId, String bssid, String encryption, int signal) {
		this.ssid = ssid;
		this.deviceId = deviceId;
		this.bssid = bssid;
		this.encryption = encryption;
		this.signal = signal;
	}

	/** NONE, WEP, WPA-PSK or WPA2-PSK from a ScanResult's capabilities; UNKNOW when there are none. */
	public static String getEncryptionFromCapabilities(String capabilities) {
		if (capabilities == null) {
			return "UNKNOW";
		}
		// WPA2 is tested before WPA because "WPA2" contains "WPA": "[WPA-PSK-CCMP][WPA2-PSK-CCMP]"
		// gives WPA2-PSK.
		if (capabilities.contains("WPA2")) {
			return "WPA2-PSK";
		}
		if (capabilities.contains("WPA")) {
			return "WPA-PSK";
		}
		if (capabilities.contains("WEP")) {
			return "WEP";
		}
		// An empty capabilities string reaches here and gives NONE, while null gives UNKNOW.
		return "NONE";
	}

	/** Icon for a signal of rssi dBm, with a lock when the network is encrypted. */
	public static int getResourceId(boolean connected, boolean locked, int rssi) {
		// With three levels the result is 0 to 2, so it always indexes inside the arrays: -50 dBm
		// maps to 2, the strongest icon, and -100 dBm or lower maps to 0.
		int level = WifiManager.calculateSignalLevel(rssi, SIGNAL_ICONS.length);
		return locked ? LOCK_SIGNAL_ICONS[level] : SIGNAL_ICONS[level];
	}

	public String getSsid() {
		return ssid;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getEncryption() {
		return encryption;
	}

	public int getSignal() {
		return signal;
	}

	public int getChannel() {
		return channel;
	}

	public int getRelay_state() {
		return relay_state;
	}

	public String getCharset() {
		return charset;
	}

	public boolean isConnect() {
		return connect;
	}

	public boolean isSaved() {
		return saved;
	}

	public void setSaved(boolean saved) {
		this.saved = saved;
	}

	public boolean isHasEncryption() {
		return hasEncryption;
	}

	public void setHasEncryption(boolean hasEncryption) {
		this.hasEncryption = hasEncryption;
	}

	public void setGuestWifiBean(WifiBean guestWifiBean) {
		this.guestWifiBean = guestWifiBean;
	}
}
