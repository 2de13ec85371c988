/*
 * Reads the list of video ids from a response whose status.errorcode must be OK and posts them to
 * the given handler as message 6. A network failure, any other code or a parse error posts message
 * 7. PlayVideosHandler answers both messages by refreshing the fragment.
 */
package com.bratenor.zhuiju.activity.follow.playinfos;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.bratenor.zhuiju.activity.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class VideoIdListCallback extends RequestCallBack<String> {
	private final BaseFragment fragment;
	private final Handler handler;
	VideoIdListCallback(BaseFragment fragment,Handler handler){
		this.fragment = fragment;
		this.handler = handler;
	}
	@Override
	public void onFailure(HttpException error, String msg) {
		Log.d(PlayVideosFragment.TAG, "onFailure:"+msg);
		handler.sendEmptyMessage(7);
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		try{
			String result = responseInfo.result;
			JSONObject jobj = new JSONObject(result);
			String errorCode = jobj.getJSONObject("status").getString("errorcode");
			if("OK".equals(errorCode)){
				JSONObject data = jobj.getJSONObject("data");
				JSONArray jarr = data.getJSONArray("videoidlist");
				List<Long> videoIds = new ArrayList<Long>();
				for(int i=0;i<jarr.length();i++){
					// Each element must be a JSON string holding a number; for example, "42"
					// becomes 42L. A numeric JSON element makes the cast throw and a non-numeric
					// string makes valueOf throw, and both cases end in message 7.
					videoIds.add(Long.valueOf((String)jarr.get(i)));
				}
				Message msg = handler.obtainMessage();
				msg.what = 6;
				msg.obj = videoIds;
				handler.sendMessage(msg);
			}else{
				handler.sendEmptyMessage(7);
			}
		}catch(Exception e){
			e.printStackTrace();
			handler.sendEmptyMessage(7);
		}		
	}
}
