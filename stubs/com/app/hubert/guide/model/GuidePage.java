// Stand-in for NewbieGuide's GuidePage: the layout shown over the page and its highlights.
package com.app.hubert.guide.model;

import android.view.View;

import com.app.hubert.guide.listener.OnLayoutInflatedListener;

import java.util.ArrayList;
import java.util.List;

public class GuidePage {
    public final List<View> views = new ArrayList<>();
    public final List<Integer> paddings = new ArrayList<>();
    public final List<HighlightOptions> options = new ArrayList<>();
    public boolean everywhereCancelable = true;
    public int layoutRes;
    public int[] closeIds = new int[0];
    public OnLayoutInflatedListener inflatedListener;

    public static GuidePage newInstance() {
        return new GuidePage();
    }

    /** Shape and round only shape the look. */
    public GuidePage addHighLightWithOptions(View view, HighLight.Shape shape, int round, int padding,
                                             HighlightOptions options) {
        views.add(view);
        paddings.add(padding);
        this.options.add(options);
        return this;
    }

    public GuidePage setEverywhereCancelable(boolean cancelable) {
        everywhereCancelable = cancelable;
        return this;
    }

    /** The layout, and the ids of its views that close the guide. */
    public GuidePage setLayoutRes(int layoutRes, int... ids) {
        this.layoutRes = layoutRes;
        closeIds = ids;
        return this;
    }

    public GuidePage setOnLayoutInflatedListener(OnLayoutInflatedListener listener) {
        inflatedListener = listener;
        return this;
    }
}
