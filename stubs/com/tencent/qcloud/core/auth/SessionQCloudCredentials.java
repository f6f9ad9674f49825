/*
 * Stand-in for the Tencent COS Android SDK, which no registry serves: a small working client.
 * Temporary credentials: a secret id and key with a session token.
 */
package com.tencent.qcloud.core.auth;

public class SessionQCloudCredentials extends QCloudLifecycleCredentials {

    private final String token;

    public SessionQCloudCredentials(String secretId, String secretKey, String token, long duration) {
        super(secretId, secretKey, duration);
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
