/*
 * Stand-in for the APICloud engine's module base class (host program). The host creates a module
 * with new Module(UZWebView) and calls its jsmethod_NAME(UZModuleContext) methods.
 */
package com.uzmap.pkg.uzcore.uzmodule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzkit.UZUtility;
import com.uzmap.pkg.uzkit.data.UZWidgetInfo;

public class UZModule {

    protected Context mContext;
    private final UZWebView webView;

    public UZModule(UZWebView webView) {
        this.webView = webView;
        this.mContext = webView.getActivity();
    }

    public Context context() {
        return mContext;
    }

    public Activity activity() {
        return webView.getActivity();
    }

    public void startActivity(Intent intent) {
        webView.getActivity().startActivity(intent);
    }

    public String makeRealPath(String path) {
        return UZUtility.makeRealPath(path, webView.getWidgetInfo());
    }

    public UZWidgetInfo getWidgetInfo() {
        return webView.getWidgetInfo();
    }

    public boolean inImmerseState() {
        return webView.inImmerseState();
    }

    /** Called by the host when the page that owns the module goes away. */
    protected void onClean() {
    }
}
