/*
 * Stand-in for the Tencent COS Android SDK, which no registry serves: a small working client.
 * The account's own secret id and key.
 */
package com.tencent.qcloud.core.auth;

public class ShortTimeCredentialProvider extends BasicLifecycleCredentialProvider {

    private final String secretId;
    private final String secretKey;
    private final long duration;

    public ShortTimeCredentialProvider(String secretId, String secretKey, long duration) {
        this.secretId = secretId;
        this.secretKey = secretKey;
        this.duration = duration;
    }

    @Override
    protected QCloudLifecycleCredentials fetchNewCredentials() {
        return new QCloudLifecycleCredentials(secretId, secretKey, duration);
    }
}
