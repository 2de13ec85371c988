/*
 * Immutable holder for one keyword string, set in the constructor.
 */
package com.bratenor.zhuiju.activity.follow.bean;

public class KeyWordBean {
	private String keyword;

	public KeyWordBean(String keyword) {
		this.keyword = keyword;
	}

	public String getKeyword() {
		return keyword;
	}
}
