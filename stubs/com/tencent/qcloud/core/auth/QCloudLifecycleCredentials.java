/*
 * Stand-in for the Tencent COS Android SDK, which no registry serves: a small working client.
 * A secret id and key, good for a number of seconds.
 */
package com.tencent.qcloud.core.auth;

public class QCloudLifecycleCredentials {

    private final String secretId;
    private final String secretKey;
    private final long duration;

    public QCloudLifecycleCredentials(String secretId, String secretKey, long duration) {
        this.secretId = secretId;
        this.secretKey = secretKey;
        this.duration = duration;
    }

    public String getSecretId() {
        return secretId;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public long getDuration() {
        return duration;
    }
}
