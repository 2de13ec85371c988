/*
 * Read-only forwards to TokenUtil for the stored token, sn and device icon index.
 */
package com.bratenor.zhuiju.commonutil;

public class DeviceInfo {

	public static String getToken() {
		return TokenUtil.getToken();
	}

	public static String getDeviceSn() {
		return TokenUtil.getSn();
	}

	public static int getDeviceType() {
		return TokenUtil.getDeviceIconIndex();
	}
}
