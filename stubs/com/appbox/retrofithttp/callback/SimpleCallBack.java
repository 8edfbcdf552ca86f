// Stand-in for the HTTP client library (com.appbox.retrofithttp): request callback.
package com.appbox.retrofithttp.callback;

import com.appbox.retrofithttp.exception.ApiException;

public abstract class SimpleCallBack {
    public abstract void onSuccess(Object o);

    public abstract void onError(ApiException e);
}
