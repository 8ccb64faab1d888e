/*
 * Holds the reply to the app-info request: a message, a code and an AppInfo payload. The payload
 * carries temporary storage credentials plus the bucket, endpoint and domain that
 * ALiYunLogLoadStrategy uses to build its client and the URL of an uploaded file. Every setter
 * returns the object itself, so fields can be filled in one chained expression.
 * UrlConnectionManagers.requestGet gives instances of this type to its callback after a parser
 * builds them from the response body.
 */
package com.zenderex.logupdate.http;

public class AppInfoRequest {
    private String msg;
    private String code;
    /**
     * Null until setData is called, and toString prints an empty string in its place rather than
     * "null".
     */
    private AppInfo data;

    public String getMsg() {
        return msg;
    }

    public AppInfoRequest setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    public String getCode() {
        return code;
    }

    public AppInfoRequest setCode(String code) {
        this.code = code;
        return this;
    }

    public AppInfo getData() {
        return data;
    }

    public AppInfoRequest setData(AppInfo data) {
        this.data = data;
        return this;
    }

    @Override
    public String toString() {
        return "AppInfoRequest{" +
                "msg='" + msg + '\'' +
                ", code='" + code + '\'' +
                ", data=" + (data == null ? "" : data.toString()) +
                '}';
    }

    /**
     * Bundles credentials and upload target. Its getters feed OSSStsTokenCredentialProvider (key
     * id, secret, token), the OSSClient endpoint, the PutObjectRequest bucket and the prefix of
     * the URL reported after a successful upload.
     */
    public static class AppInfo {
        private String SecurityToken;
        private String AccessKeyId;
        private String AccessKeySecret;
        /**
         * Kept as text and not read by any code shown here.
         */
        private String Expiration;
        private String Endpoint;
        private String BucketName;
        /**
         * Joined with "/" and the object key to form the address passed to ILogLoad.success.
         */
        private String Domain;

        public String getDomain() {
            return Domain;
        }

        public AppInfo setDomain(String domain) {
            Domain = domain;
            return this;
        }

        public String getEndpoint() {
            return Endpoint;
        }

        public AppInfo setEndpoint(String endpoint) {
            Endpoint = endpoint;
            return this;
        }

        public String getBucketName() {
            return BucketName;
        }

        public AppInfo setBucketName(String bucketName) {
            BucketName = bucketName;
            return this;
        }

        public String getSecurityToken() {
            return SecurityToken;
        }

        public AppInfo setSecurityToken(String securityToken) {
            SecurityToken = securityToken;
            return this;
        }

        public String getAccessKeyId() {
            return AccessKeyId;
        }

        public AppInfo setAccessKeyId(String accessKeyId) {
            AccessKeyId = accessKeyId;
            return this;
        }

        public String getAccessKeySecret() {
            return AccessKeySecret;
        }

        public AppInfo setAccessKeySecret(String accessKeySecret) {
            AccessKeySecret = accessKeySecret;
            return this;
        }

        public String getExpiration() {
            return Expiration;
        }

        public AppInfo setExpiration(String expiration) {
            Expiration = expiration;
            return this;
        }

        @Override
        public String toString() {
            return "AppInfo{" +
                    "SecurityToken='" + SecurityToken + '\'' +
                    ", AccessKeyId='" + AccessKeyId + '\'' +
                    ", AccessKeySecret='" + AccessKeySecret + '\'' +
                    ", Expiration='" + Expiration + '\'' +
                    ", Endpoint='" + Endpoint + '\'' +
                    ", BucketName='" + BucketName + '\'' +
                    '}';
        }
    }
}
