/*
 * Holds nine String settings: host, dir, bucket, endpoint, access id and key, expire, policy and
 * signature. Getters exist for six; expire, policy and signature are read only through their
 * public fields.
 */
package com.alvitra.collection.bean;

public class OSSBean {
    public String expire;
    public String accessId;
    public String policy;
    public String dir;
    public String host;
    public String signature;
    public String accessKey;
    public String bucket;
    public String endpoint;

    public String getHost() {
        return host;
    }

    public String getDir() {
        return dir;
    }

    public String getAccessId() {
        return accessId;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public String getBucket() {
        return bucket;
    }

    public String getEndpoint() {
        return endpoint;
    }

    /**
     * Lists the six fields that have getters and leaves out expire, policy and signature.
     */
    @Override
    public String toString() {
        return "OSSBean{" +
                "accessId='" + accessId + '\'' +
                ", accessKey='" + accessKey + '\'' +
                ", bucket='" + bucket + '\'' +
                ", dir='" + dir + '\'' +
                ", endpoint='" + endpoint + '\'' +
                ", host='" + host + '\'' +
                '}';
    }
}
