/*
 * Thin wrappers over android.util.Log. String.valueOf writes a null message, or a null throwable's
 * text, as "null".
 */
package common;

import android.util.Log;

public class LogUtil {
    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, Throwable t) {
        Log.e(tag, String.valueOf(t), t);
    }

    /**
     * Uses a fixed tag, for callers that have none of their own.
     */
    public static void printStackTrace(Throwable t) {
        Log.e("LogUtil", String.valueOf(t), t);
    }
}
