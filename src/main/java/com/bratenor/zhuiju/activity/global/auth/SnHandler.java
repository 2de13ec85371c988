/*
 * Carries out each authentication step on the fetcher's thread. For each message code it stores
 * the sn, pwd time or token in TokenUtil, then calls the fetcher's listener or starts the next
 * request.
 */
package com.bratenor.zhuiju.activity.global.auth;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.bratenor.zhuiju.MyApp;
import com.bratenor.zhuiju.commonutil.AppUtils;
import com.bratenor.zhuiju.commonutil.TokenUtil;

/**
 *
 * 认证的sn handler
 *
 *
 */
/*package*/  class SnHandler extends Handler {
    final DeviceSnFetcher owner;

    SnHandler(DeviceSnFetcher owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        Log.d(DeviceSnFetcher.TAG, "msg:"+msg.toString());
        switch (msg.what) {
            // If the sn is unchanged, a valid token with a pwd time under 12 hours old is reused
            // and the flow ends at onSnSuccess. Otherwise, and for any new sn, a new pwd time is
            // stamped, which leads to a token request.
            case 0: // sn
                String oldSn = TokenUtil.getSn();
                String newSn = (String)msg.obj;
                TokenUtil.setSn(newSn);
                if (oldSn.equals(newSn)) {
                    if (!DeviceSnFetcher.isValidToken(TokenUtil.getToken())
                            || !DeviceSnFetcher.isWithinHalfDay(TokenUtil.getPwdTime())) {
                        owner.sendPwdTime();
                    } else {
                        owner.callback.onSnSuccess();
                    }
                } else {
                    // A new sn also updates MyApp.deviceBrand, unless the lookup returns an empty
                    // string, in which case the previous brand stays.
                    String brand = AppUtils.getBrandBySn(owner.context,newSn);
                    if (!"".equals(brand)) {
                        MyApp.deviceBrand = brand;
                    }
                    owner.sendPwdTime();
                }
                break;
            case 1: // sn 获取失败
                owner.callback.onSnFail();
                break;
            case 2: // pwd 时间戳
                long time = (Long)msg.obj;
                // Must be stored before requestToken, which reads the time back from TokenUtil.
                TokenUtil.setPwdTime(time);
                owner.callback.onPwdSuccess();
                owner.requestToken();
                break;
            case 3: // pwd 失败
                // A zero pwd time fails isWithinHalfDay, so the next same-sn check will stamp a
                // new one.
                TokenUtil.setPwdTime(0);
                owner.callback.onPwdFail();
                break;
            case 4: // 凭证
                String token = (String)msg.obj;
                // The token is kept in TokenUtil and also saved through AppUtils, keyed by the
                // current sn.
                TokenUtil.setToken(token);
                String sn = TokenUtil.getSn();
                //保存该凭证与设备sn的键值对
                AppUtils.saveSnToken(owner.context,sn,token);
                owner.callback.onRequestPwd();
                break;
            case 5: // 凭证获取失败
                // Clearing the token makes the next same-sn check fail isValidToken, so the token
                // is requested again.
                TokenUtil.setToken("");
                owner.callback.onAuthFailed();
                break;
        }
    }
}
