package com.dorrobex.tencent.record;

import android.content.Context;

/**
 * Holds the app's context for the parts that have no screen of their own.
 */
public class VideoUtil {

    private static Context context;

    public static void setContext(Context context) {
        VideoUtil.context = context;
    }

    public static Context getContext() {
        return context;
    }
}
