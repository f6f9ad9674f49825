/*
 * Stand-in for the Tencent COS Android SDK, which no registry serves: a small working client.
 * Where objects live: https://{bucket}.cos.{region}.myqcloud.com/{cosPath} (http when not https),
 * or {cos.endpoint}/{bucket}/{cosPath} when the system property cos.endpoint is set; each segment
 * of cosPath is percent-encoded (a space as %20).
 */
package com.tencent.cos.xml;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class CosXmlServiceConfig {

    private final boolean https;
    private final String region;

    private CosXmlServiceConfig(Builder builder) {
        https = builder.https;
        region = builder.region;
    }

    String objectUrl(String bucket, String cosPath) {
        String[] segments = cosPath.split("/", -1);
        for (int i = 0; i < segments.length; i++) {
            segments[i] = URLEncoder.encode(segments[i], StandardCharsets.UTF_8).replace("+", "%20");
        }
        cosPath = String.join("/", segments);
        String endpoint = System.getProperty("cos.endpoint");
        if (endpoint != null && !endpoint.isEmpty()) {
            return endpoint + "/" + bucket + "/" + cosPath;
        }
        return (https ? "https" : "http") + "://" + bucket + ".cos." + region + ".myqcloud.com/" + cosPath;
    }

    public static class Builder {
        private boolean https = true;
        private String region;

        public Builder isHttps(boolean https) {
            this.https = https;
            return this;
        }

        public Builder setAppidAndRegion(String appid, String region) {
            this.region = region;
            return this;
        }

        public Builder setRegion(String region) {
            this.region = region;
            return this;
        }

        /**
         * The debuggable flag is ignored here; in the COS SDK this builder option turns on the
         * SDK's debug logging.
         */
        public Builder setDebuggable(boolean debuggable) {
            return this;
        }

        public CosXmlServiceConfig builder() {
            return new CosXmlServiceConfig(this);
        }
    }
}
