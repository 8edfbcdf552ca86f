// Stand-in for NewbieGuide's HighlightOptions: what a tap on the highlighted area does.
package com.app.hubert.guide.model;

import android.view.View;

public class HighlightOptions {
    public View.OnClickListener onClick;

    public static class Builder {
        private final HighlightOptions options = new HighlightOptions();

        public Builder setOnClickListener(View.OnClickListener listener) {
            options.onClick = listener;
            return this;
        }

        public HighlightOptions build() {
            return options;
        }
    }
}
