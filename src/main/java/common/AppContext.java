package common;

import android.content.Context;

/** Holds the application context (BaseApplication calls init in onCreate). */
public class AppContext {
    private static Context context;

    public static void init(Context c) {
        context = c.getApplicationContext();
    }

    public static Context get() {
        return context;
    }
}
