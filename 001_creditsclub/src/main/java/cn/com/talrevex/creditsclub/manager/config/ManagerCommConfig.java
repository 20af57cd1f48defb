/*
 * Holds two login salt strings that Spring binds from properties under the manager.comm prefix.
 * The field initializers apply only when no such property is set, and the binder calls the setters
 * to override them.
 */
package cn.com.talrevex.creditsclub.manager.config;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * 应用相关配置
 */
@Component
@ConfigurationProperties(prefix = "manager.comm")
public class ManagerCommConfig {

    /**
     * 登录加密盐
     */
    private String loginEncryptKey = "<LOGIN_ENCRYPT_KEY>";

    /**
     * 登录md5加密盐
     */
    private String loginMd5Key = "<LOGIN_MD5_KEY>";

    public String getLoginEncryptKey() {
        return loginEncryptKey;
    }

    public void setLoginEncryptKey(String loginEncryptKey) {
        this.loginEncryptKey = loginEncryptKey;
    }

    public String getLoginMd5Key() {
        return loginMd5Key;
    }

    public void setLoginMd5Key(String loginMd5Key) {
        this.loginMd5Key = loginMd5Key;
    }

}
