/*
 * Stand-in for the Tencent COS Android SDK, which no registry serves: a small working client.
 * Fetches credentials and keeps them until they run out.
 */
package com.tencent.qcloud.core.auth;

import com.tencent.qcloud.core.common.QCloudClientException;

public abstract class BasicLifecycleCredentialProvider {

    private QCloudLifecycleCredentials credentials;
    private long expiresAt;

    protected abstract QCloudLifecycleCredentials fetchNewCredentials() throws QCloudClientException;

    public synchronized QCloudLifecycleCredentials getCredentials() throws QCloudClientException {
        if (credentials == null || System.currentTimeMillis() >= expiresAt) {
            credentials = fetchNewCredentials();
            expiresAt = System.currentTimeMillis() + credentials.getDuration() * 1000;
        }
        return credentials;
    }
}
