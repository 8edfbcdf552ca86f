package common;

import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;

/**
 * Default HTTP callback that only logs. A success logs its result at debug level and an error logs
 * its stack trace; subclasses override what they need.
 */
public class BaseCallBack extends SimpleCallBack {
    @Override
    public void onSuccess(Object o) {
        LogUtil.d("BaseCallBack", "onSuccess " + o);
    }

    @Override
    public void onError(ApiException e) {
        LogUtil.printStackTrace(e);
    }
}
