/*
 * Stores the application context in a static field and initializes AppContext and AdTool at
 * startup. getProxy creates a single shared HttpProxyCacheServer on its first call and returns
 * that same instance on every later call.
 */
package com.liquid.box;

import android.app.Application;
import android.content.Context;

import com.danikula.videocache.HttpProxyCacheServer;
import com.liquid.adx.sdk.AdTool;

import common.AppContext;

public class BaseApplication extends Application {
    private static Context context;
    private static HttpProxyCacheServer proxy;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned in onCreate, so getContext returns null until the application has been created.
        context = this;
        AppContext.init(this);
        AdTool.init(this);
    }

    public static Context getContext() {
        return context;
    }

    public static HttpProxyCacheServer getProxy() {
        if (proxy == null) {
            proxy = new HttpProxyCacheServer();
        }
        return proxy;
    }
}
