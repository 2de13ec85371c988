package com.bratenor.zhuiju.dlna;

import android.content.Context;

import com.lidroid.xutils.http.RequestParams;

public class RequestParamsHelper {

	public static void addCommonParams(Context context, RequestParams params) {
		DeviceParamsHelper.addDeviceParams(context, params);
	}
}
