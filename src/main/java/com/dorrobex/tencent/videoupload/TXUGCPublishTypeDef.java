/*
 * Plain holders for a video publish: the request fields, the reply with its video and cover links,
 * and a listener that hears upload progress in bytes and then the final result.
 */
package com.dorrobex.tencent.videoupload;

/**
 * What a video publish takes, what it answers, and who hears about it.
 */
public class TXUGCPublishTypeDef {

    public static class TXPublishParam {
        public String signature;
        public String videoPath;
        public String coverPath;
    }

    public static class TXPublishResult {
        /** 0 when published. */
        public int retCode;
        public String descMsg;
        public String videoId;
        public String videoURL;
        public String coverURL;
    }

    public interface ITXVideoPublishListener {
        void onPublishProgress(long uploadBytes, long totalBytes);

        void onPublishComplete(TXPublishResult result);
    }
}
