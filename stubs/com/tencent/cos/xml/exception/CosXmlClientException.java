/*
 * Stand-in for the Tencent COS Android SDK, which no registry serves: a small working client.
 * A request that failed on this side: the connection or the file.
 */
package com.tencent.cos.xml.exception;

public class CosXmlClientException extends Exception {

    public CosXmlClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
