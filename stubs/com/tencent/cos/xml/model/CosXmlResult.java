/*
 * Stand-in for the Tencent COS Android SDK, which no registry serves: a small working client.
 */
package com.tencent.cos.xml.model;

public class CosXmlResult {

    public String accessUrl;
}
