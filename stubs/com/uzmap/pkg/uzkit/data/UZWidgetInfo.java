/*
 * Stand-in for the APICloud engine's widget info (host program): the widget's folders.
 */
package com.uzmap.pkg.uzkit.data;

import android.content.Context;

import java.io.File;

public class UZWidgetInfo {

    /** The app the widget runs in; its assets hold widget:// files. */
    public static Context appContext;

    public final String fsPath;
    public final String cachePath;
    public final String widgetPath = "file:///android_asset/widget/";

    public UZWidgetInfo(Context context) {
        appContext = context.getApplicationContext();
        fsPath = new File(context.getFilesDir(), "fs").getPath() + "/";
        cachePath = context.getCacheDir().getPath() + "/";
    }
}
