// Stand-in for the ad SDK's entry point (an ad service that is not rebuilt): it only keeps the
// context BaseApplication gives it.
package com.liquid.adx.sdk;

import android.content.Context;

public class AdTool {
    private static AdTool adTool;
    private final Context context;

    private AdTool(Context context) {
        this.context = context;
    }

    public static void init(Context context) {
        adTool = new AdTool(context.getApplicationContext());
    }

    public static AdTool getAdTool() {
        return adTool;
    }

    public Context getContext() {
        return context;
    }
}
