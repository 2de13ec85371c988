/*
 * Immutable value for one row of the box's storage reply. StoreInfoCallback fills it from the JSON
 * fields of the same names.
 */
package com.bratenor.zhuiju.http;

/** One storage of the box; size and available are in MB. */
public class StoreInfoBean {
	private String type;
	private String status;
	private long size;
	private long available;
	/**
	 * This is the percentage used exactly as the box sends it. It is not computed from size and
	 * available.
	 */
	private int usepercent;

	public StoreInfoBean(String type, String status, long size, long available, int usepercent) {
		this.type = type;
		this.status = status;
		this.size = size;
		this.available = available;
		this.usepercent = usepercent;
	}

	public String getType() {
		return type;
	}

	public String getStatus() {
		return status;
	}

	public long getSize() {
		return size;
	}

	public long getAvailable() {
		return available;
	}

	public int getUsepercent() {
		return usepercent;
	}
}
