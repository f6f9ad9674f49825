/*
 * Stand-in for Tencent LiteAV UGC, a camera and renderer engine that no registry serves for the JVM: a plain stand-in.
 * It keeps what the record screen sets and shows it in the preview view as text. Recording needs
 * a verified licence, which the licence server's stand-in never gives, so startRecord refuses with
 * START_RECORD_ERR_LICENCE_VERIFICATION_FAILED.
 */
package com.tencent.ugc;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.tencent.rtmp.TXLiveBase;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXUGCRecord {

    private static TXUGCRecord instance;

    private TXRecordCommon.TXUGCCustomConfig config;
    private TXCloudVideoView preview;
    private int aspectRatio;
    private int beauty;
    private boolean watermark;
    private String bgm;
    private float bgmVolume = 1;

    private TXUGCRecord() {
    }

    public static synchronized TXUGCRecord getInstance(Context context) {
        if (instance == null) {
            instance = new TXUGCRecord();
        }
        return instance;
    }

    public int startCameraCustomPreview(TXRecordCommon.TXUGCCustomConfig config, TXCloudVideoView view) {
        this.config = config;
        this.preview = view;
        aspectRatio = 0;
        beauty = 0;
        watermark = false;
        bgm = null;
        bgmVolume = 1;
        show();
        return 0;
    }

    public void stopCameraPreview() {
        preview = null;
    }

    public void switchCamera(boolean isFront) {
        config.isFront = isFront;
        show();
    }

    public void setAspectRatio(int aspectRatio) {
        this.aspectRatio = aspectRatio;
        show();
    }

    /**
     * Only beautyLevel is kept for the preview text; style, whitening and ruddy levels have no
     * effect here.
     */
    public void setBeautyDepth(int style, int beautyLevel, int whiteningLevel, int ruddyLevel) {
        this.beauty = beautyLevel;
        show();
    }

    public void setWatermark(Bitmap bitmap, float x, float y, float width) {
        this.watermark = bitmap != null;
        show();
    }

    /** Answers the music's length in milliseconds. */
    public int setBGM(String path) {
        this.bgm = path;
        show();
        return getMusicDuration(path);
    }

    public boolean setBGMVolume(float volume) {
        this.bgmVolume = volume;
        show();
        return true;
    }

    /**
     * The listener is dropped, so no record event, progress or completion ever reaches it, unlike
     * LiteAV, which calls it back during and after recording.
     */
    public void setVideoRecordListener(TXRecordCommon.ITXVideoRecordListener listener) {
    }

    public int startRecord(String videoPath, String coverPath) {
        if (!TXLiveBase.getInstance().verifyLicence()) {
            return TXRecordCommon.START_RECORD_ERR_LICENCE_VERIFICATION_FAILED;
        }
        return 0;
    }

    public int stopRecord() {
        return 0;
    }

    /** The music's length in milliseconds; 0 when it can't be read. */
    public int getMusicDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Integer.parseInt(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing to release
            }
        }
    }

    private void show() {
        if (preview == null || config == null) {
            return;
        }
        preview.showState((config.isFront ? "front" : "back") + " camera, resolution " + config.videoResolution
                + ", " + config.videoBitrate + " kbps, " + config.videoFps + " fps, gop " + config.videoGop
                + ", " + config.minDuration / 1000 + "-" + config.maxDuration / 1000 + " s, aspect " + aspectRatio
                + ", beauty " + beauty + (watermark ? ", watermark" : "")
                + (bgm == null ? "" : ", music " + bgm + " at " + Math.round(bgmVolume * 100) + "%"));
    }
}
