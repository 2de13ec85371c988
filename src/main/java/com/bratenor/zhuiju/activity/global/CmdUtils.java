/*
 * Sends command text by HTTP POST to MyApp.baseUrl plus the exec path and passes the outcome to a
 * Handler supplied by the caller, through CmdCallBack. sendCommand is the single path that every
 * other method uses; the others only build the command text, either inline or from a UTF-8 asset
 * script.
 */
package com.bratenor.zhuiju.activity.global;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.bratenor.zhuiju.MyApp;
import com.bratenor.zhuiju.commonutil.FileUtils;
import com.bratenor.zhuiju.dlna.DeviceParamsHelper;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;

public class CmdUtils
{
    protected static final String TAG = "CmdUtils";
    private static final String EXEC_CMD_PATH = "/index.php/config/sys/sys_exec_cmd";
    public static final int ERROR_CMD_FAILED = -300;
    public static final int ERROR_CMD_TIMEOUT = -400;

    /**
     * Each call builds a new HttpUtils with 3-second connect and socket timeouts and one retry,
     * adds the device parameters, and puts the command in as the raw request body.
     */
    public void sendCommand(String cmd, Handler handler)
    {
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configSoTimeout(3000);
        httpUtils.configTimeout(3000);
        httpUtils.configRequestRetryCount(1);
        RequestParams params = new RequestParams();
        DeviceParamsHelper.addDeviceParams(MyApp.getInstance(), params);
        try
        {
            // If the entity cannot be built, the exception is only printed and the request is
            // still sent.
            params.setBodyEntity(new StringEntity(cmd));
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        httpUtils.send(HttpRequest.HttpMethod.POST, MyApp.baseUrl + EXEC_CMD_PATH, params, new CmdCallBack(this,handler));

    }

    public void clearNotifyCache(Handler handler)
    {
        // A single command string removes the contents of both folders.
        String cmdStr = "rm -rf " + "/mnt/videocache/video/.Program/notify/*" + " /mnt/videocache/video/.Program/event/*";
        sendCommand(cmdStr, handler);
    }

    public void sendRebuildLink(Context mContext, Handler handler)
    {
        try
        {
            // A missing asset or a read error lands in the catch, so no request is sent and the
            // handler never hears back; the other asset-based senders below behave the same way.
            String cmdStr = FileUtils.readStream(mContext.getAssets().open("cmd/cmd_rebuild_link.txt"), "utf-8");
            Log.d(TAG, "rebuildLink \n:" + cmdStr);
            sendCommand(cmdStr, handler);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void sendUpgradeKill(Context mContext, Handler handler)
    {
        try
        {
            String cmdStr = FileUtils.readStream(mContext.getAssets().open("cmd/cmd_upgrade_kill.txt"), "utf-8");
            Log.d(TAG, "pushUpgradeKill \n:" + cmdStr);
            sendCommand(cmdStr, handler);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void sendRemoveNqa(Context mContext, Handler handler)
    {
        try
        {
            String cmdStr = FileUtils.readStream(mContext.getAssets().open("cmd/cmd_naq_bug.txt"), "utf-8");
            Log.d(TAG, "pushRemoveNQA \n:" + cmdStr);
            sendCommand(cmdStr, handler);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

}
