/*
 * Holds one realurl string, set by the constructor and only read back.
 */
package com.bratenor.zhuiju.activity.follow.bean;

public class SplitBean {
	private String realurl;

	public SplitBean(String realurl) {
		this.realurl = realurl;
	}

	public String getRealurl() {
		return realurl;
	}
}
