package com.dorrobex.a.g;

import android.content.res.Resources;

public class h {

    /** Pixels to density-independent pixels: px divided by the screen density, rounded. */
    public static int b(int px) {
        return Math.round(px / Resources.getSystem().getDisplayMetrics().density);
    }
}
