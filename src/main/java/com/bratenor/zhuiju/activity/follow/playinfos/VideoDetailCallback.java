/*
 * Handles the detail response for one episode. On success it parses videosplits into SplitBeans,
 * stores them on the bean and sends message 2 with the bean. An empty split list, any other
 * resultcode, a parse error or a network failure sends message 3 along with a toast.
 */
package com.bratenor.zhuiju.activity.follow.playinfos;

import android.os.Message;
import android.util.Log;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.bratenor.zhuiju.activity.follow.bean.OnlineVideoBean;
import com.bratenor.zhuiju.activity.follow.bean.PlayBeanParser;
import com.bratenor.zhuiju.activity.follow.bean.SplitBean;
import com.bratenor.zhuiju.commonutil.LogUtil;
import com.bratenor.zhuiju.commonutil.ToastUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class VideoDetailCallback extends RequestCallBack<String> {
	private final OnlineVideoBean bean;
	private final PlayVideosFragment.EpisodeAdapter adapter;
	VideoDetailCallback(PlayVideosFragment.EpisodeAdapter adapter,OnlineVideoBean bean){
		this.adapter = adapter;
		this.bean = bean;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		LogUtil.d(PlayVideosFragment.TAG, "onFailure:arg1->"+error.getMessage()+msg);
		adapter.fragment.handler.sendEmptyMessage(3);
		ToastUtil.show("网络有问题请重新操作");
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		try{
			String result = responseInfo.result;
			Log.d(PlayVideosFragment.TAG, "视频明细result:"+result);
			JSONObject jobj = new JSONObject(result);
			String resultCode = jobj.optString("resultcode");
			String resultInfo = jobj.optString("resultinfo");
			if("000000".equals(resultCode)){
				JSONArray jarr = jobj.getJSONArray("videosplits");
				List<SplitBean> splits = PlayBeanParser.parseSplits(jarr);
				// The splits are stored even when the list is empty, replacing any earlier splits
				// on the bean.
				bean.setSplits(splits);
				// At least one split is required, because the handler reads the real URL of split
				// 0.
				if(splits.size()>0){
					Message msg = adapter.fragment.handler.obtainMessage();
					msg.what = 2;
					msg.obj = bean;
					adapter.fragment.handler.sendMessage(msg);
				}else{
					adapter.fragment.handler.sendEmptyMessage(3);
					ToastUtil.show("数据出错:找不到地址");
				}
			}else{
				adapter.fragment.handler.sendEmptyMessage(3);
				// In this case the user sees the response's own resultinfo text.
				ToastUtil.show("数据出错:"+resultInfo);
			}
		}catch(Exception e){
			e.printStackTrace();
			ToastUtil.show("获取数据失败");
			adapter.fragment.handler.sendEmptyMessage(3);
		}
	}
}
