/*
 * Holds the box SSID prefix that AppUtils matches and strips.
 */
package com.bratenor.zhuiju.commonutil;

public class AppConfig {

	/** 盒子wifi名称的前缀 */
	public static final String SSID_PREFIX = "Wefi_";
}
