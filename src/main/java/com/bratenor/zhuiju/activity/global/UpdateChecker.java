package com.bratenor.zhuiju.activity.global;

import android.app.Activity;
import android.os.Handler;

import com.bratenor.zhuiju.http.StoreInfoRequest;

/**
 * 启动时检查盒子的存储：handler 收到 0 和存储列表（List&lt;StoreInfoBean&gt;），
 * 或 1 和盒子返回的错误状态（如 "no sd card"、"no storage"）。
 */
public class UpdateChecker
{
    public void check(Activity activity, Handler handler)
    {
        StoreInfoRequest.requestStoreInfo(handler, activity.getApplicationContext());
    }
}
