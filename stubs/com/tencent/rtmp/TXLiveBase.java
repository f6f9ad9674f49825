/*
 * Stand-in for Tencent LiteAV UGC, a camera and renderer engine that no registry serves for the JVM: a plain stand-in.
 * The licence is kept, but the licence server's stand-in always refuses: no licence is ever
 * verified, so getLicenceInfo answers an empty string.
 */
package com.tencent.rtmp;

import android.content.Context;

public class TXLiveBase {

    private static final TXLiveBase INSTANCE = new TXLiveBase();

    private String licenceUrl;
    private String licenceKey;

    public static TXLiveBase getInstance() {
        return INSTANCE;
    }

    /**
     * Empty here, unlike LiteAV, where this switches the SDK's log output to the console on or
     * off.
     */
    public static void setConsoleEnabled(boolean enabled) {
    }

    public static void setLogLevel(int level) {
    }

    public void setLicence(Context context, String url, String key) {
        licenceUrl = url;
        licenceKey = key;
    }

    /** The verified licence's description; none is ever verified. */
    public String getLicenceInfo(Context context) {
        return "";
    }

    /** Asks the licence server about the kept licence; its stand-in always refuses. */
    public boolean verifyLicence() {
        return false;
    }
}
