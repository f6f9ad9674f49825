/*
 * Stand-in for the APICloud engine's utilities (host program): path resolution, opening a path,
 * and CSS colours.
 */
package com.uzmap.pkg.uzkit;

import android.graphics.Color;

import com.uzmap.pkg.uzkit.data.UZWidgetInfo;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class UZUtility {

    private static final String ASSET = "android_asset/";

    /** fs://x, cache://x and widget://x resolve into the widget's folders; anything else stays. */
    public static String makeRealPath(String path, UZWidgetInfo widgetInfo) {
        if (path == null || widgetInfo == null) {
            return path;
        }
        if (path.startsWith("fs://")) {
            return widgetInfo.fsPath + path.substring(5);
        }
        if (path.startsWith("cache://")) {
            return widgetInfo.cachePath + path.substring(8);
        }
        if (path.startsWith("widget://")) {
            return widgetInfo.widgetPath + path.substring(9);
        }
        return path;
    }

    /** A path under android_asset opens from the app's assets, any other as a file. */
    public static InputStream guessInputStream(String path) throws IOException {
        int asset = path.indexOf(ASSET);
        if (asset >= 0) {
            return UZWidgetInfo.appContext.getAssets().open(path.substring(asset + ASSET.length()));
        }
        if (path.startsWith("file://")) {
            path = path.substring(7);
        }
        return new FileInputStream(path);
    }

    /** #rgb, #rrggbb, #aarrggbb, rgb(r,g,b) and rgba(r,g,b,a) with a from 0 to 1. */
    public static int parseCssColor(String css) {
        String color = css.trim().toLowerCase();
        if (color.startsWith("rgb")) {
            String[] parts = color.substring(color.indexOf('(') + 1, color.indexOf(')')).split(",");
            int alpha = parts.length > 3 ? Math.round(Float.parseFloat(parts[3].trim()) * 255) : 255;
            return Color.argb(alpha, Integer.parseInt(parts[0].trim()),
                    Integer.parseInt(parts[1].trim()), Integer.parseInt(parts[2].trim()));
        }
        if (color.length() == 4) {
            color = "#" + color.charAt(1) + color.charAt(1) + color.charAt(2) + color.charAt(2)
                    + color.charAt(3) + color.charAt(3);
        }
        return Color.parseColor(color);
    }
}
