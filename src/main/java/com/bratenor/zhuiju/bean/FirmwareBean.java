package com.bratenor.zhuiju.bean;

/** The box firmware version now running and the one the server offers. */
public class FirmwareBean {
	private String cur_version_name;
	private String service_version_name;

	public FirmwareBean(String cur_version_name, String service_version_name) {
		this.cur_version_name = cur_version_name;
		this.service_version_name = service_version_name;
	}

	public String getCur_version_name() {
		return cur_version_name;
	}

	public String getService_version_name() {
		return service_version_name;
	}
}
