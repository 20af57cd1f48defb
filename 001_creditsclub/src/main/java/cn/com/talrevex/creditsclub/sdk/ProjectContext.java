package cn.com.talrevex.creditsclub.sdk;

/**
 * 项目级别上下文信息
 */
public interface ProjectContext {

    /**
     * 获取本次上下文中的值
     */
    Object getValue(String key);

    /**
     * 设置本次上下文中的值
     */
    void setValue(String key, Object value);

    /**
     * 获取项目id
     */
    String getProjectId();

    /**
     * 获取路径id
     * 如果当前为debug模式, 返回null
     */
    String getPlaywayId();

    /**
     * 获取本次action的id
     */
    String getActionId();

    /**
     * 获取下发积分的上下文信息
     */
    SendPrizeContext getSendPrizeContext();
}
