/*
 * Parses the online video list response and drives the fragment through its handler. On success it
 * sends message 0 with the parsed videos and the category id. On a known auth error it refreshes
 * the device token once, and TokenRefreshCallback then calls fetchPlaylistInfo again. Anything
 * else sends message 1.
 */
package com.bratenor.zhuiju.activity.follow.playinfos;

import android.os.Message;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.bratenor.zhuiju.activity.follow.bean.OnlineVideoBean;
import com.bratenor.zhuiju.activity.follow.bean.PlayBeanParser;
import com.bratenor.zhuiju.activity.global.auth.DeviceSnFetcher;
import com.bratenor.zhuiju.commonutil.LogUtil;
import com.bratenor.zhuiju.commonutil.ToastUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class OnlineVideoCallback extends RequestCallBack<String> {
	/**
	 * Package-visible so TokenRefreshCallback can reach the fragment to retry or to report
	 * failure.
	 */
	final PlayVideosFragment fragment;
	OnlineVideoCallback(PlayVideosFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onFailure(HttpException error, String msg) {
		LogUtil.d(PlayVideosFragment.TAG, "onFailure:arg1->"+error.getMessage()+msg);
		fragment.handler.sendEmptyMessage(1);
	}
	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		try{
			String result = responseInfo.result;
			JSONObject jobj = new JSONObject(result);
			String resultCode = jobj.optString("resultcode");
			String resultInfo = jobj.optString("resultinfo");
			if("000000".equals(resultCode)){
				JSONArray jarr = jobj.getJSONArray("rows");
				String categoryId = jobj.getString("categoryid");
				List<OnlineVideoBean> videos = PlayBeanParser.parseOnlineVideos(jarr);
				Message msg = fragment.handler.obtainMessage();
				msg.what = 0;
				msg.obj = videos;
				// categoryid arrives as a string, so a non-numeric value throws here and falls
				// into the catch, which sends message 1.
				msg.arg1 = Integer.parseInt(categoryId);
				fragment.handler.sendMessage(msg);
			}else if(DeviceSnFetcher.isKnownErrorCode(resultCode) && fragment.tokenRetryCount<1){
				fragment.tokenRetryCount++;
				new DeviceSnFetcher(fragment.getActivity(),
						new TokenRefreshCallback(OnlineVideoCallback.this)).sendDefaultSn();
			}else{
				fragment.handler.sendEmptyMessage(1);
			}
		}catch(Exception e){
			e.printStackTrace();
			ToastUtil.show("获取数据失败");
			fragment.handler.sendEmptyMessage(1);
		}
	}
}
