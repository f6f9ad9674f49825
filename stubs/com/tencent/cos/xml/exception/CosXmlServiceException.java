/*
 * Stand-in for the Tencent COS Android SDK, which no registry serves: a small working client.
 * A request that the server refused: its HTTP status and body.
 */
package com.tencent.cos.xml.exception;

public class CosXmlServiceException extends Exception {

    private final int statusCode;

    public CosXmlServiceException(int statusCode, String body) {
        super("HTTP " + statusCode + ": " + body);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
