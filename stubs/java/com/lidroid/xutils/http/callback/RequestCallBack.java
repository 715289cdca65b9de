/* Stand-in for xUtils 2 (com.lidroid.xutils.http.callback), which no registry serves here: both
   methods are called on the main thread. */
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    /** msg is the server's reason phrase or the network error message. */
    public abstract void onFailure(HttpException error, String msg);
}
