package com.bratenor.zhuiju.dlna;

import android.content.Context;
import android.os.Build;

import com.bratenor.zhuiju.commonutil.AppUtils;
import com.lidroid.xutils.http.RequestParams;

/** Adds the phone's identity, which the box reads on every request. */
public class DeviceParamsHelper {

	public static void addDeviceParams(Context context, RequestParams params) {
		params.addQueryStringParameter("ip", AppUtils.getLocalIp(context));
		params.addQueryStringParameter("name", Build.MODEL);
	}
}
