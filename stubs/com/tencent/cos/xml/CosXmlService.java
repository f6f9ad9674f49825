/*
 * Stand-in for the Tencent COS Android SDK, which no registry serves: a small working client.
 * Put is an HTTP PUT of the file, get an HTTP GET into the save path, each on a background
 * thread with progress as bytes move. Every request carries the secret id (and the session token
 * of session credentials) in its headers. cancelAll() aborts what is under way; no listener call
 * follows it.
 */
package com.tencent.cos.xml;

import android.content.Context;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.model.object.GetObjectRequest;
import com.tencent.cos.xml.model.object.PutObjectRequest;
import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class CosXmlService {

    private final CosXmlServiceConfig config;
    private final BasicLifecycleCredentialProvider credentialProvider;
    private final Set<Transfer> running = ConcurrentHashMap.newKeySet();

    public CosXmlService(Context context, CosXmlServiceConfig config, BasicLifecycleCredentialProvider credentialProvider) {
        this.config = config;
        this.credentialProvider = credentialProvider;
    }

    public void putObjectAsync(PutObjectRequest putRequest, CosXmlResultListener listener) {
        start(new Transfer(putRequest, listener) {
            @Override
            void exchange(HttpURLConnection connection) throws IOException {
                File file = new File(putRequest.srcPath);
                long total = file.length();
                connection.setRequestMethod("PUT");
                connection.setDoOutput(true);
                connection.setFixedLengthStreamingMode(total);
                try (InputStream in = new FileInputStream(file); OutputStream out = connection.getOutputStream()) {
                    copy(in, out, total);
                }
                checkStatus(connection);
            }
        });
    }

    public void getObjectAsync(GetObjectRequest getRequest, CosXmlResultListener listener) {
        start(new Transfer(getRequest, listener) {
            @Override
            void exchange(HttpURLConnection connection) throws IOException {
                checkStatus(connection);
                File file = new File(getRequest.savePath);
                if (file.getParentFile() != null) {
                    file.getParentFile().mkdirs();
                }
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    copy(in, out, connection.getContentLengthLong());
                }
            }
        });
    }

    public void cancelAll() {
        for (Transfer transfer : running) {
            transfer.cancel();
        }
    }

    private void start(Transfer transfer) {
        running.add(transfer);
        new Thread(transfer, "cos-" + transfer.request.cosPath).start();
    }

    /** One request on its own thread. */
    private abstract class Transfer implements Runnable {
        final CosXmlRequest request;
        private final CosXmlResultListener listener;
        private volatile boolean cancelled;
        private volatile HttpURLConnection connection;

        Transfer(CosXmlRequest request, CosXmlResultListener listener) {
            this.request = request;
            this.listener = listener;
        }

        abstract void exchange(HttpURLConnection connection) throws IOException;

        @Override
        public void run() {
            String url = config.objectUrl(request.bucket, request.cosPath);
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                QCloudLifecycleCredentials credentials = credentialProvider.getCredentials();
                // Only the secret id goes into the Authorization header, with no signature made
                // from the secret key, the time window or the headers, unlike the COS SDK, which
                // signs every request with the key.
                connection.setRequestProperty("Authorization", "q-sign-algorithm=sha1&q-ak=" + credentials.getSecretId());
                if (credentials instanceof SessionQCloudCredentials) {
                    connection.setRequestProperty("x-cos-security-token", ((SessionQCloudCredentials) credentials).getToken());
                }
                exchange(connection);
                CosXmlResult result = new CosXmlResult();
                result.accessUrl = url;
                if (!cancelled) {
                    listener.onSuccess(request, result);
                }
            } catch (ServiceFailure failure) {
                if (!cancelled) {
                    listener.onFail(request, null, failure.exception);
                }
            } catch (Exception e) {
                if (!cancelled) {
                    listener.onFail(request, new CosXmlClientException(String.valueOf(e.getMessage()), e), null);
                }
            } finally {
                running.remove(this);
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        void cancel() {
            cancelled = true;
            HttpURLConnection open = connection;
            if (open != null) {
                open.disconnect();
            }
        }

        void checkStatus(HttpURLConnection connection) throws IOException {
            int status = connection.getResponseCode();
            if (status / 100 != 2) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                InputStream error = connection.getErrorStream();
                if (error != null) {
                    try (InputStream in = error) {
                        in.transferTo(body);
                    }
                }
                // The exception here keeps just the status code and the raw body as its message,
                // while the COS SDK reads the XML error body into the error code and request id of
                // its service exception.
                throw new ServiceFailure(new CosXmlServiceException(status, body.toString("UTF-8")));
            }
        }

        /** Copies while telling the progress; an unknown total counts as what has moved. */
        void copy(InputStream in, OutputStream out, long total) throws IOException {
            byte[] buffer = new byte[8192];
            long moved = 0;
            for (int n; (n = in.read(buffer)) != -1; ) {
                if (cancelled) {
                    throw new IOException("cancelled");
                }
                out.write(buffer, 0, n);
                moved += n;
                if (request.getProgressListener() != null && !cancelled) {
                    request.getProgressListener().onProgress(moved, Math.max(total, moved));
                }
            }
        }
    }

    private static class ServiceFailure extends IOException {
        final CosXmlServiceException exception;

        ServiceFailure(CosXmlServiceException exception) {
            this.exception = exception;
        }
    }
}
