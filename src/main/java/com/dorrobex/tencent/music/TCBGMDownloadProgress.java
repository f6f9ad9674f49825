package com.dorrobex.tencent.music;

import com.dorrobex.tencent.TencentCameraUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a background music track on a background thread into the "bgm" folder of
 * TencentCameraUtils.getCacheDir(), where the music list looks for it.
 */
public class TCBGMDownloadProgress {

    public interface Downloadlistener {
        void onDownloadSuccess(String localPath);

        void onDownloadProgress(int progress);

        void onDownloadFail(String msg);
    }

    private final String fileName;
    private final String url;
    private volatile boolean stopped;
    private volatile HttpURLConnection connection;

    public TCBGMDownloadProgress(String fileName, String url) {
        this.fileName = fileName;
        this.url = url;
    }

    public void start(final Downloadlistener listener) {
        final File file = new File(new File(TencentCameraUtils.getCacheDir(), "bgm"), fileName);
        new Thread(() -> {
            try {
                file.getParentFile().mkdirs();
                connection = (HttpURLConnection) new URL(url).openConnection();
                if (connection.getResponseCode() / 100 != 2) {
                    throw new java.io.IOException("HTTP " + connection.getResponseCode());
                }
                long total = connection.getContentLengthLong();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    long moved = 0;
                    int percent = -1;
                    for (int n; (n = in.read(buffer)) != -1 && !stopped; ) {
                        out.write(buffer, 0, n);
                        moved += n;
                        if (total > 0 && moved * 100 / total != percent) {
                            percent = (int) (moved * 100 / total);
                            listener.onDownloadProgress(percent);
                        }
                    }
                }
                if (!stopped) {
                    listener.onDownloadSuccess(file.getPath());
                }
            } catch (Exception e) {
                file.delete();
                if (!stopped) {
                    listener.onDownloadFail(String.valueOf(e.getMessage()));
                }
            }
        }, "bgm-download").start();
    }

    /** Ends the download; no listener call follows. */
    public void stop() {
        stopped = true;
        HttpURLConnection open = connection;
        if (open != null) {
            open.disconnect();
        }
    }
}
