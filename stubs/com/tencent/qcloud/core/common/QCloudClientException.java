/*
 * Stand-in for the Tencent COS Android SDK, which no registry serves: a small working client.
 */
package com.tencent.qcloud.core.common;

public class QCloudClientException extends Exception {

    public QCloudClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
