/*
 * Spring binds the properties under the oss prefix onto this bean through its setters when the
 * context starts; relaxed binding also matches kebab-case keys such as oss.bucket-name to the
 * camel-case fields. The getters hand the values to code that talks to the object storage service.
 */
package cn.com.talrevex.creditsclub.comm.config;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * 阿里云OSS配置
 */
@Component
@ConfigurationProperties(prefix = "oss")
public class OssConfig {

    /**
     * A property missing from the configuration leaves its field null, because binding only calls
     * the setters of keys it finds.
     */
    private String endpoint;

    private String accessKeyId;

    private String accessKeySecret;

    private String bucketName;

    /**
     * 访问文件的域名
     */
    private String domain;

    public String getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }
}
