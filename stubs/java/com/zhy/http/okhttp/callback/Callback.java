/* Stand-in for okhttputils (com.zhy.http.okhttp.callback.Callback), which no registry serves
   here: parseNetworkResponse runs on the worker thread, the other methods on the main thread. */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {

    /** Download progress: progress is the fraction done (0..1), total the body length in bytes. */
    public void inProgress(float progress, long total) {
    }

    public abstract T parseNetworkResponse(Response response) throws Exception;

    /** call is null when the request could not even be built (for example a null url). */
    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(T response);
}
