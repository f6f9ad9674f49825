/*
 * Stand-in for Tencent LiteAV UGC, a camera and renderer engine that no registry serves for the JVM: a plain stand-in.
 * The record configuration, result and listener.
 */
package com.tencent.ugc;

import android.os.Bundle;

public class TXRecordCommon {

    public static final int RECORD_RESULT_OK = 0;
    public static final int START_RECORD_ERR_LICENCE_VERIFICATION_FAILED = -5;

    public static class TXUGCCustomConfig {
        public int videoResolution;
        public int videoBitrate;
        public int videoFps;
        public int videoGop;
        public int minDuration;
        public int maxDuration;
        public boolean isFront = true;
    }

    public static class TXRecordResult {
        public int retCode;
        public String descMsg;
        public String videoPath;
        public String coverPath;
    }

    public interface ITXVideoRecordListener {
        void onRecordEvent(int event, Bundle param);

        void onRecordProgress(long milliSecond);

        void onRecordComplete(TXRecordResult result);
    }
}
