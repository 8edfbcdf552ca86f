// Stand-in for the ad SDK's report store (an ad service that is not rebuilt): reads the times the
// SDK would have stored in SharedPreferences "adx_report". Nothing writes them here.
package com.liquid.adx.sdk.tracker.report.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesHelper {
    private final SharedPreferences prefs;

    private SharedPreferencesHelper(Context context) {
        prefs = context.getSharedPreferences("adx_report", Context.MODE_PRIVATE);
    }

    public static SharedPreferencesHelper getInstance(Context context) {
        return new SharedPreferencesHelper(context);
    }

    public long getLong(String key, long def) {
        return prefs.getLong(key, def);
    }
}
