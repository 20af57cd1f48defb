/*
 * Spring binds the comm.domain property onto this bean through its setter when the context starts,
 * and other beans read it back with getDomain.
 */
package cn.com.talrevex.creditsclub.comm.config;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * 公共配置
 */
@Component
@ConfigurationProperties(prefix = "comm")
public class CommConfig {

    /**
     * 域名
     */
    private String domain;

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }
}
