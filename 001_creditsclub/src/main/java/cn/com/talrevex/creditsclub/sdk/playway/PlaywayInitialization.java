package cn.com.talrevex.creditsclub.sdk.playway;

/**
 * 项目初始化类接口声明
 */
public interface PlaywayInitialization {

    /**
     * 初始化的方法
     */
    void init(InitializationContext initCxt);

}
