package com.dorrobex.tencent.record;

import java.util.Locale;

public class TCUtils {

    /** Milliseconds as "mm:ss". */
    public static String duration(long ms) {
        long seconds = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
