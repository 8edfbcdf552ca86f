/*
 * Collects status-bar settings through a fluent builder and applies them to one activity's window
 * in a single apply call. Any setting left at its default is skipped, so only the colour,
 * light-icon flag or fitsSystemWindows that was explicitly asked for is changed.
 */
package common;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

/** Styles the status bar of an activity: colour, dark icons, fitsSystemWindows. */
public class BarStyler {
    private final Activity activity;
    private boolean darkText;
    private int colorRes;
    private boolean fitWindow;

    private BarStyler(Activity activity) {
        this.activity = activity;
    }

    public static BarStyler with(Activity activity) {
        return new BarStyler(activity);
    }

    public static BarStyler with(Fragment fragment) {
        // A fragment that is not attached gives a null activity, and apply then does nothing.
        return new BarStyler(fragment.getActivity());
    }

    public BarStyler darkText(boolean dark) {
        darkText = dark;
        return this;
    }

    public BarStyler color(int colorRes) {
        this.colorRes = colorRes;
        return this;
    }

    public BarStyler fitWindow(boolean fit) {
        fitWindow = fit;
        return this;
    }

    public void apply() {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        // Zero means no colour was set, since a real resource id is never 0.
        if (colorRes != 0) {
            window.setStatusBarColor(ContextCompat.getColor(activity, colorRes));
        }
        // The light-status-bar flag exists only from API 23, so older versions get no dark icons.
        // The flag is ORed into the existing flags so the other system UI flags stay set.
        if (darkText && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        if (fitWindow) {
            ViewGroup content = activity.findViewById(android.R.id.content);
            // Only the first child of the content frame, the root of the activity's own layout,
            // gets fitsSystemWindows. If no layout is set yet, nothing changes.
            if (content.getChildCount() > 0) {
                content.getChildAt(0).setFitsSystemWindows(true);
            }
        }
    }
}
