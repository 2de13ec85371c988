/*
 * Handles the HTTP response of the request that queues downloads and reports the result to the
 * fragment's handler. On success it sends message 4 carrying the list given at construction, which
 * the handler marks as downloaded. Any other resultcode, a network failure or a parse error sends
 * message 5, which shows the failure dialog.
 */
package com.bratenor.zhuiju.activity.follow.playinfos;

import android.os.Message;
import android.util.Log;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.bratenor.zhuiju.commonutil.LogUtil;
import com.bratenor.zhuiju.commonutil.ToastUtil;

import java.util.List;

import org.json.JSONObject;

class DownloadQueueCallback extends RequestCallBack<String> {
	/**
	 * These are the videos the request was made for. They are handed back unchanged as the message
	 * object, so the handler marks exactly these as downloaded.
	 */
	private final List list;
	private final PlayVideosFragment fragment;
	DownloadQueueCallback(PlayVideosFragment fragment,List list) {
		this.fragment = fragment;
		this.list = list;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		LogUtil.d(PlayVideosFragment.TAG, "onFailure:arg1->"+error.getMessage()+msg);
		ToastUtil.show("网络有问题请重新操作");
		fragment.handler.sendEmptyMessage(5);
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		try{
			String result = responseInfo.result;
			Log.d(PlayVideosFragment.TAG, "剧集的视频列表信息："+"result:"+result);
			JSONObject jobj = new JSONObject(result);
			String resultCode = jobj.optString("resultcode");
			String resultInfo = jobj.optString("resultinfo");
			if("000000".equals(resultCode)){
				Message msg = fragment.handler.obtainMessage();
				msg.what = 4;
				msg.obj = list;
				fragment.handler.sendMessage(msg);
			}else{
				fragment.handler.sendEmptyMessage(5);
			}
		}catch(Exception e){
			e.printStackTrace();
			fragment.handler.sendEmptyMessage(5);
		}
	}
	
}
