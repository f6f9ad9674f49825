/*
 * Stand-in for the Tencent COS Android SDK, which no registry serves: a small working client.
 * Downloads into the file at savePath.
 */
package com.tencent.cos.xml.model.object;

import com.tencent.cos.xml.model.CosXmlRequest;

public class GetObjectRequest extends CosXmlRequest {

    public final String savePath;

    public GetObjectRequest(String bucket, String cosPath, String savePath) {
        super(bucket, cosPath);
        this.savePath = savePath;
    }
}
