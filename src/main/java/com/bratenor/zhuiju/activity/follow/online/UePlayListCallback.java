package com.bratenor.zhuiju.activity.follow.online;

import android.os.Message;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.bratenor.zhuiju.activity.follow.bean.PlayBean;
import com.bratenor.zhuiju.activity.follow.bean.PlayBeanParser;
import com.bratenor.zhuiju.activity.global.auth.DeviceSnFetcher;
import com.bratenor.zhuiju.commonutil.LogUtil;
import com.bratenor.zhuiju.commonutil.ToastUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles the HTTP response for one page of plays in PageFragmentNewUE and reports the result
 * through fragment.handler. A success code sends the parsed plays as message 0. Network failures,
 * unknown codes and parse exceptions send -1, and a network failure also shows a toast. A known
 * error code, while tokenRetryCount is below 1, starts DeviceSnFetcher with a
 * UeTokenRetryCallback. That callback calls loadPlays again for page 1 using this callback's
 * index.
 */
class UePlayListCallback extends RequestCallBack<String> {

    final PageFragmentNewUE fragment;
    /**
     * UeTokenRetryCallback passes this value back to loadPlays as the first argument on a retry.
     */
    final int index;

    UePlayListCallback(PageFragmentNewUE fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }
    
    @Override
    public void onFailure(HttpException error, String msg) {
        LogUtil.e(PageFragmentNewUE.TAG + fragment.category, "onFailure:arg1->"
                + error.getMessage() + msg);
        // The handler message goes out first, then the network toast. Only this failure path shows
        // a toast.
        fragment.handler.sendEmptyMessage(-1);
        ToastUtil.show("网络不可用");
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        
        try {
            String json = responseInfo.result;
            
            JSONObject jsonObj = new JSONObject(json);
            // A missing resultcode becomes an empty string, which goes to the error branch unless
            // isKnownErrorCode accepts it.
            String resultcode = jsonObj.optString("resultcode");
            
            // Once a retry has raised tokenRetryCount to 1, a later known error code skips the
            // retry and sends -1 from the error branch.
            if ("000000".equals(resultcode)) {
                // 成功获取列表
                JSONArray jsonarray = jsonObj.getJSONArray("rows");
                List<PlayBean> plays = PlayBeanParser.parsePlays(jsonarray);
                
                Message msg = fragment.handler.obtainMessage();
                msg.what = 0;
                msg.obj = plays;
                fragment.handler.sendMessage(msg);
                return;
                
            } else if (DeviceSnFetcher.isKnownErrorCode(resultcode) && fragment.tokenRetryCount < 1) {
                // 发送默认sn再次请求
                (new DeviceSnFetcher(fragment.getActivity(), new UeTokenRetryCallback(this)))
                        .sendDefaultSn();
                // The retry runs only while tokenRetryCount is below 1. The retry callback reports the
                // outcome, so no message is sent here.
                return;
                
            } else {
                // 错误
                fragment.handler.sendEmptyMessage(-1);
                return;
            }
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when parsing throws, for example on malformed JSON or a missing rows array,
        // because each branch returns first.
        fragment.handler.sendEmptyMessage(-1);
    }

}
