/*
 * Serves as the RequestCallBack for a command that CmdUtils sends. The handler passed in gets at
 * most one message per request, and none when the command succeeds.
 */
package com.bratenor.zhuiju.activity.global;

import android.os.Handler;
import android.util.Log;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONObject;

/**
 * 命令执行结果：失败时向handler发送 ERROR_CMD_FAILED（盒子返回错误）或 ERROR_CMD_TIMEOUT（请求失败），成功只记日志。
 */
final class CmdCallBack extends RequestCallBack<String>
{
    final CmdUtils cmdUtils;
    final Handler handler;

    CmdCallBack(CmdUtils cmdUtils, Handler handler)
    {
        this.cmdUtils = cmdUtils;
        this.handler = handler;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo)
    {
        Log.d(CmdUtils.TAG, "sendCommand:onSuccess" + responseInfo.result);
        try
        {
            // Only errorcode "OK" returns early. A missing status or an unparsable body goes
            // through the catch and then ends in ERROR_CMD_FAILED.
            if ("OK".equals(new JSONObject(responseInfo.result).getJSONObject("status").optString("errorcode")))
            {
                return;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        handler.sendEmptyMessage(CmdUtils.ERROR_CMD_FAILED);
    }

    @Override
    public void onFailure(HttpException error, String msg)
    {
        Log.d(CmdUtils.TAG, "sendCommand:onFailure" + msg);
        handler.sendEmptyMessage(CmdUtils.ERROR_CMD_TIMEOUT);
    }
}
