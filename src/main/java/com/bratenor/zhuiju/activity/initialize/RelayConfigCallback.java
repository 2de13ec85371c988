/*
 * Handles the HTTP response to a relay configuration request and reports the outcome to the owning
 * fragment's handler as a message. A transport failure, a status errorcode other than OK, and any
 * exception while parsing each send the empty message 60021. A parsed data object becomes a
 * WifiBean, which is sent as the obj of message 60011. The callback keeps no state besides the
 * fragment whose handler it posts to.
 */
package com.bratenor.zhuiju.activity.initialize;

import android.os.Message;
import android.util.Log;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.bratenor.zhuiju.bean.WifiBean;

import org.json.JSONException;
import org.json.JSONObject;

class RelayConfigCallback extends RequestCallBack<String>
{
    final GuideThirdIndexFragment fragment;
    RelayConfigCallback(GuideThirdIndexFragment fragment)
    {this.fragment = fragment;}
    @Override
    public void onFailure(HttpException error, String msg)
    {
        Log.i(GuideThirdIndexFragment.TAG, "onFailure=" + error + ";exceptionCode = " + error.getExceptionCode());
        fragment.handler.sendEmptyMessage(60021);
    }
    
    @Override
    public void onSuccess(ResponseInfo<String> responseInfo)
    {
        String json = responseInfo.result;
        Log.i(GuideThirdIndexFragment.TAG, "pullRelayConfig onsuccess:" + json);
        try
        {
            JSONObject obj = new JSONObject(json);
            // getJSONObject throws when status is missing, which lands in the JSONException
            // branch. A missing errorcode gives an empty string from optString, which then fails
            // the OK check.
            String status = obj.getJSONObject("status").optString("errorcode");
            if (!"OK".equals(status))
            {
                Log.i(GuideThirdIndexFragment.TAG, "status:" + status);
                fragment.handler.sendEmptyMessage(60021);
                return;
            }
            JSONObject dataObj = obj.getJSONObject("data");
            
            String ssid = dataObj.optString("ssid");
            String encryption = dataObj.optString("encryption");
            // optInt returns 0 when state, signal or channel is absent, and optString returns an
            // empty string, so a partial data object still yields a bean rather than a failure.
            int isConnectInternet = dataObj.optInt("state");
            String stateInfo = dataObj.optString("state_info");
            String charset = dataObj.optString("charset");
            int signal = dataObj.optInt("signal");
            int channel = dataObj.optInt("channel");
            String key = dataObj.optString("key");
            WifiBean wifiBean = new WifiBean(ssid, key, encryption, signal, channel, isConnectInternet, charset);
            
            // obtainMessage ties the message to this handler, so sendMessage delivers it on that
            // handler's thread, where the WifiBean is read from msg.obj.
            Message msg = fragment.handler.obtainMessage(60011);
            msg.obj = wifiBean;
            fragment.handler.sendMessage(msg);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            fragment.handler.sendEmptyMessage(60021);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            fragment.handler.sendEmptyMessage(60021);
        }
    }
}
