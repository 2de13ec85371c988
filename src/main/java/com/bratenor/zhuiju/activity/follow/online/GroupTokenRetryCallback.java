/*
 * Finishes the token retry that PlayGroupCallback starts. In both outcomes it first refreshes
 * MyApp.deviceBrand from TokenUtil. It then either requests the banner again for the fragment's
 * category or reports failure through the fragment's handler.
 */
package com.bratenor.zhuiju.activity.follow.online;

import com.bratenor.zhuiju.MyApp;
import com.bratenor.zhuiju.activity.global.auth.AuthCallbackAdapter;
import com.bratenor.zhuiju.commonutil.TokenUtil;

class GroupTokenRetryCallback extends AuthCallbackAdapter {
    
    final PlayGroupCallback listCallback;
    
    GroupTokenRetryCallback(PlayGroupCallback listCallback) {
        this.listCallback = listCallback;
    }
    
    @Override
    public void onRequestPwd() {
        MyApp.deviceBrand = TokenUtil.getToken();
        // After the token refresh, this reloads the banner once.
        listCallback.fragment.tokenRetryCount++;
        listCallback.fragment.requestBanner(listCallback.fragment.category);
    }
    
    @Override
    public void onAuthFailed() {
        MyApp.deviceBrand = TokenUtil.getToken();
        // Message 4 is the same one that PlayGroupCallback sends when parsing throws.
        listCallback.fragment.handler.sendEmptyMessage(4);
    }
}
