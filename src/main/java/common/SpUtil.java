/*
 * Reads and writes single booleans in a named private preferences file, opening it on every call;
 * a missing key gives def.
 */
package common;

import android.content.Context;

/** Booleans per SharedPreferences file of the application context. */
public class SpUtil {
    public static boolean getBoolean(String file, String key, boolean def) {
        return AppContext.get().getSharedPreferences(file, Context.MODE_PRIVATE).getBoolean(key, def);
    }

    public static void putBoolean(String file, String key, boolean value) {
        AppContext.get().getSharedPreferences(file, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
