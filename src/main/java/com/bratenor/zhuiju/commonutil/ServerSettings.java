/*
 * Each constant is read once, when the class loads, so a property set later in the run has no
 * effect. Any address not given as a property keeps its default.
 */
package com.bratenor.zhuiju.commonutil;

/**
 * 服务器地址的设置。默认值就是代码原有的地址；本机运行和测试用系统属性
 * zhuiju.box、zhuiju.box.port、zhuiju.cloud、zhuiju.auth、zhuiju.video 指向本机的服务器。
 */
public final class ServerSettings {

	/** 盒子地址 */
	public static final String BOX_URL = get("box", "http://192.168.144.1:80/");

	/** 从网关得到盒子地址时用的端口，空为默认的 80 */
	public static final String BOX_PORT = get("box.port", "");

	/** 云端节目库（AppReqServlet、WxbReqServlet） */
	public static final String CLOUD_URL = get("cloud", "http://vfs.example");

	/** 认证服务器 */
	public static final String AUTH_URL = get("auth", "http://head.example");

	/** 发现页的视频流接口 */
	public static final String VIDEO_URL = get("video", "http://api.tv.sohu.com");

	private ServerSettings() {
	}

	private static String get(String key, String def) {
		// The key is prefixed here: get("box.port", "") reads zhuiju.box.port.
		return System.getProperty("zhuiju." + key, def);
	}
}
