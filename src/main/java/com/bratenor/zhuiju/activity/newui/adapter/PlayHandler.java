/*
 * Turns PlayInfoCallback results into UI actions on the adapter's thread. Message 0 closes the
 * loading dialog and opens PlayInfosActivity with the fetched play marked as online, or shows an
 * error toast when the play is null. Message 3 closes the dialog and reports the network as
 * unavailable. Every message is then passed on to the base Handler.
 */
package com.bratenor.zhuiju.activity.newui.adapter;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.bratenor.zhuiju.activity.follow.bean.PlayBean;
import com.bratenor.zhuiju.activity.follow.playinfos.PlayInfosActivity;
import com.bratenor.zhuiju.commonutil.ToastUtil;

class PlayHandler extends Handler {
        final MyPagerAdapter pagerAdapter;

		PlayHandler(final MyPagerAdapter myPagerAdapter) {
            pagerAdapter = myPagerAdapter;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            //网络连接成功
            case 0:
            	pagerAdapter.loadingDialog.cancel();	//取消加载框
            	PlayBean play = (PlayBean) msg.obj;
            	if(play != null){
            		Intent playIntent = new Intent(pagerAdapter.context, PlayInfosActivity.class);		//跳转到剧集详情页
            		playIntent.putExtra("play", play);
            		playIntent.putExtra("playType", "online");
            		pagerAdapter.context.startActivity(playIntent);
            	}
            	else{
            		ToastUtil.show("剧集获取错误，请退出重试");
            	}
            	
            	break;
            //连接失败
            case 3:
            	pagerAdapter.loadingDialog.cancel();
            	ToastUtil.show("网络不可用");
            	break;

            	}
            super.handleMessage(msg);
        }
    }
