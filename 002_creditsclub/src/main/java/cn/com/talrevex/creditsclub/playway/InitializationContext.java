/*
 * Bundles what a playway gets at initialization: the developer's configuration file as Properties,
 * and the operator's per-project settings as a string map. Both fields start null, and the setters
 * store the given references as they are.
 */
package cn.com.talrevex.creditsclub.playway;

import java.util.Map;
import java.util.Properties;

/**
 * 初始化上下文
 */
public class InitializationContext {
    /**
     * 开发者配置文件
     */
    private Properties devProperties;
    /**
     * 运营者针对某个项目的配置
     */
    private Map<String, String> operationConfig;

    public Properties getDevProperties() {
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
