/*
 * Holds the secret key bound by Spring from properties under the consumer.conf prefix through the
 * setter; the field's initial value applies when no property is set.
 */
package cn.com.talrevex.creditsclub.consumer.config;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * 用户配置
 */
@Component
@ConfigurationProperties(prefix = "consumer.conf")
public class ConsumerConfig {

    /**
     * 密钥
     */
    private String secretKey = "your-secret-key";

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }
}
