package com.bratenor.zhuiju.bean;

/** A guest on the box's Wi-Fi; storage and network are "on" or "off". */
public class WifiClientBean {
	public static int approvedcnt;
	public static int pendingcnt;

	private String ip;
	private String name;
	private String storage;
	private String network;

	public WifiClientBean(String ip, String name, String storage, String network) {
		this.ip = ip;
		this.name = name;
		this.storage = storage;
		this.network = network;
	}

	public String getStorage() {
		return storage;
	}
}
