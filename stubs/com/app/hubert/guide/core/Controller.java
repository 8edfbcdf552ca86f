// Stand-in for NewbieGuide's Controller: shows the guide overlay until remove().
package com.app.hubert.guide.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighlightOptions;

public class Controller {
    private final Activity activity;
    private final GuidePage page;
    private final OnGuideChangedListener listener;
    private FrameLayout overlay;

    Controller(Activity activity, GuidePage page, OnGuideChangedListener listener) {
        this.activity = activity;
        this.page = page;
        this.listener = listener;
    }

    void show(String label, boolean alwaysShow) {
        SharedPreferences prefs = activity.getSharedPreferences("guide", Context.MODE_PRIVATE);
        if (!alwaysShow && prefs.getBoolean(label, false)) {
            return;
        }
        prefs.edit().putBoolean(label, true).apply();
        ViewGroup content = activity.findViewById(android.R.id.content);
        overlay = new FrameLayout(activity);
        overlay.setTag("guide_overlay");
        // NewbieGuide cuts each highlight's shape out of its dimmed backdrop, but this stub paints
        // the backdrop over the whole content with no cut-outs. Highlighted views stay dimmed
        // under their transparent hotspots, and the shape and corner radius given to the page have
        // no effect.
        overlay.setBackgroundColor(0xB3000000);
        overlay.setClickable(true);
        if (page.everywhereCancelable) {
            overlay.setOnClickListener(removeClick());
        }
        View layout = null;
        if (page.layoutRes != 0) {
            layout = LayoutInflater.from(activity).inflate(page.layoutRes, overlay, false);
            overlay.addView(layout);
            for (int id : page.closeIds) {
                layout.findViewById(id).setOnClickListener(removeClick());
            }
        }
        // A transparent clickable view over each highlighted view's rectangle.
        int[] base = new int[2];
        content.getLocationInWindow(base);
        for (int i = 0; i < page.views.size(); i++) {
            View target = page.views.get(i);
            int pad = page.paddings.get(i);
            int[] pos = new int[2];
            target.getLocationInWindow(pos);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    target.getWidth() + 2 * pad, target.getHeight() + 2 * pad);
            lp.leftMargin = pos[0] - base[0] - pad;
            lp.topMargin = pos[1] - base[1] - pad;
            View hotspot = new View(activity);
            HighlightOptions options = page.options.get(i);
            if (options != null && options.onClick != null) {
                hotspot.setOnClickListener(options.onClick);
            }
            overlay.addView(hotspot, lp);
        }
        content.addView(overlay, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (layout != null && page.inflatedListener != null) {
            page.inflatedListener.onLayoutInflated(layout, this);
        }
        if (listener != null) {
            listener.onShowed(this);
        }
    }

    private View.OnClickListener removeClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remove();
            }
        };
    }

    /** Takes the overlay away (if still shown) and tells the listener. */
    public void remove() {
        if (overlay == null || overlay.getParent() == null) {
            return;
        }
        ((ViewGroup) overlay.getParent()).removeView(overlay);
        overlay = null;
        if (listener != null) {
            listener.onRemoved(this);
        }
    }
}
