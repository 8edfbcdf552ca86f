// Stand-in for NewbieGuide's Builder: label, alwaysShow, page, listener, then show().
package com.app.hubert.guide.core;

import android.app.Activity;

import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;

public class Builder {
    private final Activity activity;
    private String label;
    private boolean alwaysShow;
    private GuidePage page;
    private OnGuideChangedListener listener;

    public Builder(Activity activity) {
        this.activity = activity;
    }

    public Builder setLabel(String label) {
        this.label = label;
        return this;
    }

    public Builder alwaysShow(boolean alwaysShow) {
        this.alwaysShow = alwaysShow;
        return this;
    }

    public Builder addGuidePage(GuidePage page) {
        // Each call replaces the earlier page; the library's Builder keeps every added page in a
        // list.
        this.page = page;
        return this;
    }

    public Builder setOnGuideChangedListener(OnGuideChangedListener listener) {
        this.listener = listener;
        return this;
    }

    public Controller show() {
        Controller controller = new Controller(activity, page, listener);
        controller.show(label, alwaysShow);
        return controller;
    }
}
