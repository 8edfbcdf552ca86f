// Stand-in for NewbieGuide's entry point (renamed): ev.a(activity) = NewbieGuide.with(activity).
package cyxns;

import android.app.Activity;

public class ev {
    public static Builder a(Activity activity) {
        return new Builder(activity);
    }

    /** NewbieGuide's Builder: label, alwaysShow, page, listener, then a() shows it. */
    public static class Builder {
        private final Activity activity;
        private String label;
        private boolean alwaysShow;
        private fh page;
        private fd listener;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder a(String label) {
            this.label = label;
            return this;
        }

        public Builder a(boolean alwaysShow) {
            this.alwaysShow = alwaysShow;
            return this;
        }

        public Builder a(fh page) {
            this.page = page;
            return this;
        }

        public Builder a(fd listener) {
            this.listener = listener;
            return this;
        }

        public ex a() {
            ex controller = new ex(activity, page, listener);
            controller.show(label, alwaysShow);
            return controller;
        }
    }
}
