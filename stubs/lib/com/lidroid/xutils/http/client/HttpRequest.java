// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: holds the request methods HttpUtils.send takes.
package com.lidroid.xutils.http.client;

public final class HttpRequest {

    public enum HttpMethod { GET, POST }

    private HttpRequest() {
    }
}
