// Stand-in for the WeChat SDK (com.tencent.mm.sdk), a closed binary no registry serves. Without the SDK there is no
// WeChat to talk to, so the API object refuses everything: registerApp and sendReq return false, as the SDK does
// when WeChat is not installed.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public final class WXAPIFactory {

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return false;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                return false;
            }
        };
    }
}
