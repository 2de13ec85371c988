/*
 * Mutable holder. GuestStatusCallback fills all three fields from a query reply, and
 * Share2Activity overwrites the name and password before saving but leaves the status as it was
 * read.
 */
package com.bratenor.zhuiju.activity.mine.share2.bean;

/**
 * 客人网络：状态（"ON"/"OFF"）、名称和密码
 */
public class NetWorkInfo {
	private String mNetWorkStatus;
	private String mSsid;
	private String mPwd;

	public String getmNetWorkStatus() {
		return mNetWorkStatus;
	}

	public void setmNetWorkStatus(String netWorkStatus) {
		this.mNetWorkStatus = netWorkStatus;
	}

	public String getmSsid() {
		return mSsid;
	}

	public void setmSsid(String ssid) {
		this.mSsid = ssid;
	}

	public String getmPwd() {
		return mPwd;
	}

	public void setmPwd(String pwd) {
		this.mPwd = pwd;
	}
}
