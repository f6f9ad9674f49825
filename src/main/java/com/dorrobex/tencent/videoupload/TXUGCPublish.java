package com.dorrobex.tencent.videoupload;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.model.object.PutObjectRequest;
import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Publishes a video (and its cover) to VOD on a background thread: apply for an upload session at
 * {vod.endpoint}/apply, upload the files to COS with the session's credentials, then commit at
 * {vod.endpoint}/commit. The system property vod.endpoint points it at another server.
 */
public class TXUGCPublish {

    private static final String VOD_ENDPOINT = "https://vod2.qcloud.com";

    private final Context context;
    private final String customId;
    private TXUGCPublishTypeDef.ITXVideoPublishListener listener;
    /** Each publish gets a number; cancelling moves it on, so the old one answers no more. */
    private volatile int generation;
    private volatile HttpURLConnection connection;
    private volatile CosXmlService cosService;

    public TXUGCPublish(Context context, String customId) {
        this.context = context;
        this.customId = customId;
    }

    public void setListener(TXUGCPublishTypeDef.ITXVideoPublishListener listener) {
        this.listener = listener;
    }

    public int publishVideo(final TXUGCPublishTypeDef.TXPublishParam param) {
        final int mine = ++generation;
        new Thread(() -> {
            TXUGCPublishTypeDef.TXPublishResult result;
            try {
                result = publish(param, mine);
            } catch (Exception e) {
                result = new TXUGCPublishTypeDef.TXPublishResult();
                result.retCode = -1;
                result.descMsg = String.valueOf(e.getMessage());
            }
            if (mine == generation && listener != null) {
                listener.onPublishComplete(result);
            }
        }, "vod-publish").start();
        return 0;
    }

    /** Stops what is under way; no completion follows it. */
    public void canclePublish() {
        generation++;
        HttpURLConnection open = connection;
        if (open != null) {
            open.disconnect();
        }
        CosXmlService cos = cosService;
        if (cos != null) {
            cos.cancelAll();
        }
    }

    private TXUGCPublishTypeDef.TXPublishResult publish(TXUGCPublishTypeDef.TXPublishParam param, int mine)
            throws Exception {
        File video = new File(param.videoPath);
        File cover = TextUtils.isEmpty(param.coverPath) ? null : new File(param.coverPath);
        JSONObject apply = new JSONObject();
        apply.put("signature", param.signature);
        apply.put("customKey", customId);
        apply.put("videoName", video.getName());
        apply.put("videoSize", video.length());
        if (cover != null) {
            apply.put("coverName", cover.getName());
        }
        JSONObject applied = post("/apply", apply);
        if (applied.optInt("code", -1) != 0) {
            return failure(applied.optInt("code", -1), applied.optString("message"));
        }
        JSONObject session = applied.getJSONObject("data");
        JSONObject certificate = session.getJSONObject("tempCertificate");
        final SessionQCloudCredentials credentials = new SessionQCloudCredentials(certificate.getString("secretId"),
                certificate.getString("secretKey"), certificate.getString("token"),
                certificate.getLong("expiredTime") - System.currentTimeMillis() / 1000);
        CosXmlServiceConfig config = new CosXmlServiceConfig.Builder()
                .isHttps(true)
                .setRegion(session.getString("region"))
                .builder();
        cosService = new CosXmlService(context, config, new BasicLifecycleCredentialProvider() {
            @Override
            protected QCloudLifecycleCredentials fetchNewCredentials() {
                return credentials;
            }
        });
        long total = Math.max(1, video.length() + (cover == null ? 0 : cover.length()));
        String failed = upload(session.getString("bucket"), session.getString("videoPath"), video, 0, total, mine);
        if (failed == null && cover != null) {
            failed = upload(session.getString("bucket"), session.getString("coverPath"), cover, video.length(), total, mine);
        }
        if (failed != null) {
            return failure(-2, failed);
        }
        JSONObject commit = new JSONObject();
        commit.put("signature", param.signature);
        commit.put("vodSessionKey", session.getString("vodSessionKey"));
        JSONObject committed = post("/commit", commit);
        if (committed.optInt("code", -1) != 0) {
            return failure(committed.optInt("code", -1), committed.optString("message"));
        }
        JSONObject data = committed.getJSONObject("data");
        TXUGCPublishTypeDef.TXPublishResult result = new TXUGCPublishTypeDef.TXPublishResult();
        result.retCode = 0;
        result.descMsg = committed.optString("message");
        result.videoId = data.getString("fileId");
        result.videoURL = data.getJSONObject("video").getString("url");
        result.coverURL = data.optJSONObject("cover") == null ? null : data.getJSONObject("cover").optString("url");
        return result;
    }

    /** Puts one file to COS and waits; null when stored, else why not. */
    private String upload(String bucket, String cosPath, File file, final long before, final long total, final int mine)
            throws InterruptedException {
        final String[] failure = new String[1];
        final CountDownLatch done = new CountDownLatch(1);
        PutObjectRequest request = new PutObjectRequest(bucket, cosPath, file.getPath());
        request.setProgressListener((complete, target) -> {
            if (mine == generation && listener != null) {
                listener.onPublishProgress(before + complete, total);
            }
        });
        cosService.putObjectAsync(request, new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                done.countDown();
            }

            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException clientException,
                               CosXmlServiceException serviceException) {
                failure[0] = (clientException != null ? clientException : serviceException).getMessage();
                done.countDown();
            }
        });
        while (!done.await(100, java.util.concurrent.TimeUnit.MILLISECONDS)) {
            if (mine != generation) {
                return "cancelled";
            }
        }
        return failure[0];
    }

    private JSONObject post(String path, JSONObject body) throws IOException, JSONException {
        String endpoint = System.getProperty("vod.endpoint", VOD_ENDPOINT);
        HttpURLConnection open = (HttpURLConnection) new URL(endpoint + path).openConnection();
        connection = open;
        try {
            open.setRequestMethod("POST");
            open.setDoOutput(true);
            open.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = open.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            InputStream in = open.getResponseCode() / 100 == 2 ? open.getInputStream() : open.getErrorStream();
            if (in != null) {
                try (InputStream stream = in) {
                    byte[] buffer = new byte[4096];
                    for (int n; (n = stream.read(buffer)) != -1; ) {
                        answer.write(buffer, 0, n);
                    }
                }
            }
            if (open.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + open.getResponseCode() + ": " + answer.toString("UTF-8"));
            }
            return new JSONObject(answer.toString("UTF-8"));
        } finally {
            open.disconnect();
            connection = null;
        }
    }

    private static TXUGCPublishTypeDef.TXPublishResult failure(int code, String message) {
        TXUGCPublishTypeDef.TXPublishResult result = new TXUGCPublishTypeDef.TXPublishResult();
        result.retCode = code == 0 ? -1 : code;
        result.descMsg = message;
        return result;
    }
}
