/*
 * Reads and writes the box's SSID as TokenUtil's stored serial number; both getters return it.
 */
package com.bratenor.zhuiju.commonutil;

/**
 * 盒子的标识，即TokenUtil中的设备sn
 */
public class WifiSsidUtil {

	public static String getSsid() {
		return TokenUtil.getSn();
	}

	public static void setSsid(String ssid) {
		TokenUtil.setSn(ssid);
	}

	public static String getBoxSsid() {
		return TokenUtil.getSn();
	}
}
