package com.bratenor.zhuiju.dlna;

import android.content.Context;

import com.lidroid.xutils.http.RequestParams;

public class DlnaUtil {

	public static void appendParams(Context context, RequestParams params) {
		DeviceParamsHelper.addDeviceParams(context, params);
	}

	public static void fillParams(Context context, RequestParams params) {
		DeviceParamsHelper.addDeviceParams(context, params);
	}
}
