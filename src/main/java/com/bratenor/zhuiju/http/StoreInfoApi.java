package com.bratenor.zhuiju.http;

import android.content.Context;
import android.os.Handler;

public class StoreInfoApi {

    public static void fetch(Handler handler, Context context) {
        StoreInfoRequest.requestStoreInfo(handler, context);
    }
}
