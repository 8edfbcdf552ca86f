package common;

import com.liquid.box.MainActivity;

public class PageSwitcher {

    /** Asks the running MainActivity to show the page kept under key. */
    public static void switchTo(String key) {
        MainActivity.showPage(key);
    }
}
