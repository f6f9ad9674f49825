/*
 * Stand-in for the APICloud engine (host program), which no registry serves: what the host makes
 * for a page, holding the Activity the page runs in, its widget info and whether it is immersive.
 */
package com.uzmap.pkg.uzcore;

import android.app.Activity;

import com.uzmap.pkg.uzkit.data.UZWidgetInfo;

public class UZWebView {

    private final Activity activity;
    private final UZWidgetInfo widgetInfo;
    private final boolean immerse;

    public UZWebView(Activity activity, UZWidgetInfo widgetInfo, boolean immerse) {
        this.activity = activity;
        this.widgetInfo = widgetInfo;
        this.immerse = immerse;
    }

    public Activity getActivity() {
        return activity;
    }

    public UZWidgetInfo getWidgetInfo() {
        return widgetInfo;
    }

    public boolean inImmerseState() {
        return immerse;
    }
}
