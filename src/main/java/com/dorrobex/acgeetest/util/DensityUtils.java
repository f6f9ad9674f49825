package com.dorrobex.acgeetest.util;

import android.content.Context;

public class DensityUtils {

    /** dp to pixels, rounded. */
    public static int dip2px(Context context, float dpValue) {
        return Math.round(dpValue * context.getResources().getDisplayMetrics().density);
    }
}
