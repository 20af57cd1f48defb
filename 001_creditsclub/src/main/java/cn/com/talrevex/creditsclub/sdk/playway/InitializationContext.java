/*
 * Mutable holder handed to PlaywayInitialization.init, carrying extra Properties and a string map
 * of default settings; both stay null until their setters run.
 */
package cn.com.talrevex.creditsclub.sdk.playway;

import java.util.Map;
import java.util.Properties;

/**
 * 初始化上下文对象
 */
public class InitializationContext {

    /**
     * 额外定义的一些配置属性
     */
    private Properties devProperties;

    /**
     * 默认的配置属性
     */
    private Map<String,String> operationConfig;


    public Properties getDevProperties() {
        // Returns the stored reference itself, not a copy.
        return devProperties;
    }

    public void setDevProperties(Properties devProperties) {
        this.devProperties = devProperties;
    }

    public Map<String, String> getOperationConfig() {
        return operationConfig;
    }

    public void setOperationConfig(Map<String, String> operationConfig) {
        this.operationConfig = operationConfig;
    }

}
