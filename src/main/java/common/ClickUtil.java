/*
 * Two independent debounce checks share the 500 ms window. isFastClick catches repeated taps on
 * the same view id, and isInCooldown catches any guarded action.
 */
package common;

import android.os.SystemClock;

/** Guards against double taps (500 ms). */
public class ClickUtil {
    private static final long INTERVAL = 500;
    private static Object owner;
    private static int lastId;
    private static long lastClick;
    private static long lastPass;

    // The times belong to the running app: a new application starts with no recent clicks.
    private static void checkOwner() {
        if (owner != AppContext.get()) {
            owner = AppContext.get();
            lastId = 0;
            // Half of Long.MIN_VALUE keeps now minus this value positive without overflow, so the
            // first check after a reset never reports a fast tap.
            lastClick = Long.MIN_VALUE / 2;
            lastPass = Long.MIN_VALUE / 2;
        }
    }

    public static boolean isFastClick(int viewId) {
        checkOwner();
        long now = SystemClock.elapsedRealtime();
        // The id and time are updated even on a fast tap, so a steady series of taps less than 500
        // ms apart stays blocked. A tap on a different id always passes.
        boolean fast = viewId == lastId && now - lastClick < INTERVAL;
        lastId = viewId;
        lastClick = now;
        return fast;
    }

    public static boolean isInCooldown() {
        checkOwner();
        long now = SystemClock.elapsedRealtime();
        if (now - lastPass < INTERVAL) {
            return true;
        }
        // Only a passing call moves the window start, so calls made during the cooldown do not
        // extend it.
        lastPass = now;
        return false;
    }
}
