// Stand-in for xUtils 2's HttpCache (com.lidroid.xutils.http.HttpCache): the stand-in HttpUtils keeps no response
// cache, so there is nothing to clear.
package com.lidroid.xutils.http;

public class HttpCache {

    public void clear() {
    }
}
