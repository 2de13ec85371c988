// Stand-in for the WeChat SDK (com.tencent.mm.sdk), a closed binary no registry serves: base of a request to WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

    public String transaction;
}
