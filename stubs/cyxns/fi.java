// Stand-in for NewbieGuide's HighlightOptions (renamed): what a tap on the highlighted area does.
package cyxns;

import android.view.View;

public class fi {
    View.OnClickListener onClick;

    /** HighlightOptions.Builder: a(listener) sets the click listener, a() builds. */
    public static class a {
        private final fi options = new fi();

        public a a(View.OnClickListener listener) {
            options.onClick = listener;
            return this;
        }

        public fi a() {
            return options;
        }
    }
}
