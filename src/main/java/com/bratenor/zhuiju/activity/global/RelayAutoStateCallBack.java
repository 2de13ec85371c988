/*
 * Receives the reply to a relay auto-state push and only logs it, either the success body or the
 * failure message, under StaAutoSwitch's tag. It changes no state and notifies no one.
 */
package com.bratenor.zhuiju.activity.global;

import android.util.Log;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

final class RelayAutoStateCallBack extends RequestCallBack<String>
{
    @Override
    public void onSuccess(ResponseInfo<String> responseInfo)
    {
        String result = responseInfo.result;
        Log.d(StaAutoSwitch.TAG, "pushRelayAutoState:onSuccess" + result);
    }
    @Override
    public void onFailure(HttpException error, String msg)
    {
        Log.d(StaAutoSwitch.TAG, "pushRelayAutoState:onFailure" + msg);
    }
}
