/*
 * Parses the play-details response for MyPagerAdapter.requestPlayInfo. A failed request, or any
 * exception while parsing, sends message 3 to the adapter's handler. A result code of "000000"
 * builds a PlayBean from the "playlistinfo" object and sends it as message 0. Any other code
 * closes the dialog here and shows the code and info as a toast.
 */
package com.bratenor.zhuiju.activity.newui.adapter;

import android.os.Message;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.bratenor.zhuiju.activity.follow.bean.PlayBean;
import com.bratenor.zhuiju.commonutil.ToastUtil;

import org.json.JSONObject;

class PlayInfoCallback extends RequestCallBack<String> {
        final MyPagerAdapter pagerAdapter;
		/**
		 * Each request builds a new callback, so this message is obtained once per request and
		 * sent at most once.
		 */
		Message message = Message.obtain();

        PlayInfoCallback(final MyPagerAdapter myPagerAdapter) {
            pagerAdapter = myPagerAdapter;
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            pagerAdapter.handler.sendEmptyMessage(3);
        }

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            try {
                String result = responseInfo.result;
                JSONObject jsObject = new JSONObject(result);
                String errorCode = jsObject.optString("resultcode");
                String errorInfo = jsObject.optString("resultinfo");
                // optString returns an empty string when the key is missing, so a response without
                // a code goes to the error branch.
                if ("000000".equals(errorCode)) {
                    JSONObject playItem = jsObject.getJSONObject("playlistinfo");
                    long playid = playItem.optLong("playlistid");
                    String alias = playItem.optString("alias");
                    String area = playItem.optString("area");
                    String introduction = playItem.optString("introduction");
                    // The flag is an integer; only 1 means true, and a missing value reads as 0,
                    // which means false.
                    boolean istake = playItem.optInt("istake") ==1;
                    String name = playItem.optString("name");
                    String pic = playItem.optString("pic");
                    String playactor = playItem.optString("playactor");
                    // A missing category id becomes -1; other missing numbers become 0 and missing
                    // strings become empty.
                    int categoryId = playItem.optInt("categoryid", -1);
                    int updatecount=playItem.optInt("updatecount");
                    int totalcount=playItem.optInt("totalcount");
                    String director = playItem.optString("director");

                    PlayBean playBean = new PlayBean(playid, name, alias, playactor, director, area, pic, introduction, categoryId, updatecount, istake, totalcount);
                    message.what = 0;
                    message.obj = playBean;
                    pagerAdapter.handler.sendMessage(message);
                }
                else {
                    pagerAdapter.loadingDialog.cancelIfShowing();
                    // Each part is added only when it is non-empty. For example, code "1001" with
                    // empty info shows just "错误码:1001", and when both are empty the toast text is
                    // empty.
                    ToastUtil.show((errorCode == null || errorCode.length() <= 0 ? "" : ("错误码:" + errorCode))
                                    + (errorInfo == null || errorInfo.length() <= 0 ? "" : ("\n错误信息:" + errorInfo)));
                }
            } catch (Exception e) {
                e.printStackTrace();
                pagerAdapter.handler.sendEmptyMessage(3);
            }
        }

    }
