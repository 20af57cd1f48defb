package cn.com.talrevex.creditsclub.playway;

/**
 * 提供专属的运营配置给到活动使用
 */
public interface PlaywayInitialization {

    /**
     * 初始化一些变量等信息
     * @param ctx 初始化上下文
     */
    void init(InitializationContext ctx);
}
