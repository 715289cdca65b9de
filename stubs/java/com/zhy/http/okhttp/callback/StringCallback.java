/* Stand-in for okhttputils (com.zhy.http.okhttp.callback.StringCallback), which no registry
   serves here: hands the response body on as a String. */
package com.zhy.http.okhttp.callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class StringCallback extends Callback<String> {

    @Override
    public String parseNetworkResponse(Response response) throws IOException {
        return response.body() == null ? "" : response.body().string();
    }
}
