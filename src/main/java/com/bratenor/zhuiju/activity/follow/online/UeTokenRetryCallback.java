package com.bratenor.zhuiju.activity.follow.online;

import android.util.Log;

import com.bratenor.zhuiju.MyApp;
import com.bratenor.zhuiju.activity.global.auth.AuthCallbackAdapter;
import com.bratenor.zhuiju.commonutil.TokenUtil;

/**
 * Finishes a play list retry once the device sn exchange has run.
 */
class UeTokenRetryCallback extends AuthCallbackAdapter {

    final UePlayListCallback listCallback;

    UeTokenRetryCallback(UePlayListCallback listCallback) {
        this.listCallback = listCallback;
    }

    @Override
    public void onRequestPwd() {
        MyApp.deviceBrand = TokenUtil.getToken();
        Log.d(PageFragmentNewUE.TAG + listCallback.fragment.category, "获取token成功:"
                + MyApp.deviceBrand);
        // Refreshes the cached token, then reloads page 1 with the failed callback's index as the
        // first argument. Counted, so a token that keeps failing is retried only once.
        listCallback.fragment.tokenRetryCount++;
        listCallback.fragment.loadPlays(listCallback.index, 1);
    }

    @Override
    public void onAuthFailed() {
        // The token is refreshed even on failure before -1 is reported.
        MyApp.deviceBrand = TokenUtil.getToken();
        listCallback.fragment.handler.sendEmptyMessage(-1);
    }
}
