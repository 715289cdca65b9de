/* Stand-in for xUtils 2 (com.lidroid.xutils.http.client), which no registry serves here: only the
   HTTP method names are needed. */
package com.lidroid.xutils.http.client;

public final class HttpRequest {

    public enum HttpMethod {
        GET, POST, PUT, DELETE, HEAD, OPTIONS, TRACE
    }

    private HttpRequest() {
    }
}
