/*
 * Stand-in for the Tencent COS Android SDK, which no registry serves: a small working client.
 */
package com.tencent.cos.xml.listener;

public interface CosXmlProgressListener {

    void onProgress(long complete, long target);
}
